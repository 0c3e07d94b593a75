/*
 * Draws a parallax backdrop of three layers of drifting square trails that slowly follow the first
 * ball in play. update acts only once enough time has gathered, then eases a shared focus point
 * toward the ball and steps every trail about every 0.08 seconds. render draws each layer offset
 * from that focus point by a different share.
 */
package com.draverel.krakout.backgroung;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Vector2;
import com.draverel.krakout.game.Ball;
import com.draverel.krakout.game.GameWorld;

public class BG_MovingSquares extends GameBackground {
    /**
     * Ten small blue, twenty red and thirty large white trails; each step moves a trail by its
     * layer's motion vector.
     */
    private final MovingSquare[] mBlueSquares = new MovingSquare[10];
    private final MovingSquare[] mRedSquares = new MovingSquare[20];
    private final MovingSquare[] mWhiteSquares = new MovingSquare[30];

    /**
     * Focus point that chases the ball at 10 units per processed frame; it starts at the origin.
     */
    private final Vector2 mCoordinates = new Vector2();

    private float mElapsedTime = 0.0f;

    /**
     * Scratch vector for the ball position; the sub below also overwrites it.
     */
    private final Vector2 _mBallPosition = new Vector2();

    /**
     * Time gathered since the last processed frame.
     */
    private float mFrameTime = 0.0f;

    BG_MovingSquares(GameWorld w) {
        super(w);
        // Create blue squares.
        {
            Color col = new Color(0.0f, 0.5f, 1.0f, 1.0f);
            Vector2 scl = new Vector2(0.3f, 0.3f);
            Vector2 mtn = new Vector2(30.0f, 36.0f);

            for(int i=0;i < mBlueSquares.length; i++) {
                mBlueSquares[i] = new MovingSquare();
                // MovingSquare copies the color, scale and motion it is given, so one instance per
                // layer can be passed to every square.
                mBlueSquares[i].setColor(col);
                mBlueSquares[i].setScale(scl);
                mBlueSquares[i].setMotion(mtn);
            }
        }
        // Create red squares.
        {
            Color col = new Color(1.0f, 0.0f, 0.0f, 1.0f);
            Vector2 scl = new Vector2(0.4f, 0.4f);
            Vector2 mtn = new Vector2(40.0f, 48.0f);

            for(int i=0; i < mRedSquares.length; i++) {
                mRedSquares[i] = new MovingSquare();
                mRedSquares[i].setColor(col);
                mRedSquares[i].setScale(scl);
                mRedSquares[i].setMotion(mtn);
            }
        }
        // Create white squares.
        {
            Color col = new Color(1.0f, 1.0f, 1.0f, 1.0f);
            Vector2 scl = new Vector2(0.5f, 0.5f);
            Vector2 mtn = new Vector2(50.0f, 60.0f);

            for(int i=0; i < mWhiteSquares.length; i++) {
                mWhiteSquares[i] = new MovingSquare();
                mWhiteSquares[i].setColor(col);
                mWhiteSquares[i].setScale(scl);
                mWhiteSquares[i].setMotion(mtn);
            }
        }
    }

    @Override
    public void update(float deltaTime, Ball[] balls) {
        mFrameTime += deltaTime;
        // 20/600 is 1/30, so shorter frames only add to the total, and the whole gathered time is
        // then used at once.
        if(mFrameTime < (20.0f/600.0f)) {
            return;
        }
        float frameTime = mFrameTime;
        mFrameTime = 0.0f;
        // Find a ball.
        boolean hasValue = false;
        // Follows the first non-null ball; with no ball the target is (720, 960).
        for(Ball ball : balls) {
            if(ball != null) {
                _mBallPosition.set(ball.getPosition());
                hasValue = true;
                break;
            }
        }
        if(!hasValue) {
            _mBallPosition.set(720.0f, 960.0f);
        }
        // Update coordinates.
        {
            // epsilonEquals with tolerance 10 checks each axis, so the point stops once it is
            // within 10 on both. Otherwise it moves exactly 10 units toward the target, e.g. from
            // (0,0) toward (720,960) the step is (6,8).
            if(!_mBallPosition.epsilonEquals(mCoordinates, 10.0f)) {
                Vector2 vec = _mBallPosition.sub(mCoordinates).nor();
                vec.scl(10.0f);
                mCoordinates.add(vec);
            }
        }
        // Update squares.
        mElapsedTime += frameTime;
        // 6/75 is 0.08 seconds; any time beyond that is dropped when the total resets to zero.
        if(mElapsedTime > (6.0f/75.0f)) {
            mElapsedTime = 0.0f;

            for(MovingSquare b : mBlueSquares) {
                b.update();
            }
            for(MovingSquare r : mRedSquares) {
                r.update();
            }
            for(MovingSquare w : mWhiteSquares) {
                w.update();
            }
        }
    }

    /**
     * Reused on each render so no vector is allocated per frame.
     */
    private final Vector2 _RenderCoordinates = new Vector2(960.0f, 720.0f);

    @Override
    public void render(Batch batch) {
        // Move blue squares.
        _RenderCoordinates.set(960.0f, 720.0f);
        // Offset = focus + 0.8 * ((960,720) - focus), so blue moves only 0.2 as far as the focus:
        // focus (0,0) gives (768,576), and focus (100,0) gives (788,576).
        _RenderCoordinates.sub(mCoordinates);
        _RenderCoordinates.scl(0.8f);
        _RenderCoordinates.add(mCoordinates);

        for(MovingSquare b : mBlueSquares) {
            b.render(batch, _RenderCoordinates);
        }
        // Move red squares.
        _RenderCoordinates.set(960.0f, 720.0f);
        _RenderCoordinates.sub(mCoordinates);
        // Red uses 0.4, so it moves 0.6 as far as the focus: focus (0,0) gives (384,288).
        _RenderCoordinates.scl(0.4f);
        _RenderCoordinates.add(mCoordinates);
        for(MovingSquare r : mRedSquares) {
            r.render(batch, _RenderCoordinates);
        }
        // White squares.
        for(MovingSquare w : mWhiteSquares) {
            // White uses the focus unchanged, so it shifts the most of the three layers.
            w.render(batch, mCoordinates);
        }
    }
}
