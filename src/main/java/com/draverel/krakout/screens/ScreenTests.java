/*
 * Sandbox screen that exercises the node, sprite and particle classes together with simple line
 * drawing. The constructor sets up a 1920 by 1440 orthographic camera shared by a SpriteBatch and
 * a ShapeRenderer, builds a node tree holding one sprite and a particle manager, and samples a
 * Catmull-Rom spline. Each render call spawns a burst of drop particles on a three-second timer,
 * updates and draws the tree, then outlines a red square and draws two green vectors that
 * Partition computes from points inside it.
 */
package com.draverel.krakout.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.CatmullRomSpline;
import com.badlogic.gdx.math.Vector2;
import com.draverel.krakout.base.DropSpriteParticle;
import com.draverel.krakout.base.Node;
import com.draverel.krakout.base.SpriteNode;
import com.draverel.krakout.base.SpriteParticleManager;
import com.draverel.krakout.etc.RandomGenerator;
import com.draverel.krakout.main.Krakout;

/**
 * Test screen, ex. used to test some internal routines, effects
 */
public class ScreenTests implements Screen {
    /**
     * Root of the test tree; the particle manager is later fetched from it by its path name.
     */
    private final Node mNode = new Node("Test");

    // UI
    private final Camera mCamera;
    /**
     * Starts far above the 3-second threshold so the first render spawns a burst at once; it
     * resets to 0 after each burst.
     */
    private float nTime = 1000f;
    private final SpriteBatch mSpriteBatch;
    private final ShapeRenderer shapeRenderer;

    private static final int VIRTUAL_WIDTH = 1920;
    private static final int VIRTUAL_HEIGHT = 1440;


    /**
     * Holds a point and an origin; getNextCoordinates returns the point's offset from the origin,
     * with negative components shortened according to delta.
     */
    static class Partition {

        final float mx;
        final float my;
        final float morg_x;
        final float morg_y;
        final float mfocus;

        Partition(float x, float y, float orgx, float orgy, float focal) {

            mx = x;
            my = y;
            morg_x = orgx;
            morg_y = orgy;

            mfocus = focal;
        }

        Vector2 getNextCoordinates(float delta) {

            float xchange = mx - morg_x;
            float deltaSq = delta * delta;

            // Only negative offsets are replaced by the scaled length
            if (xchange != 0) {
                float xSq = xchange * xchange;
                // Equals the absolute offset times delta divided by the square root of offset
                // squared plus delta squared, which never exceeds the smaller of the two; an
                // offset of -40 with delta 100 gives about 37.14, so -37.14 is used.
                float len = (float) Math.sqrt(xSq * deltaSq / (xSq + deltaSq));
                if (xchange < 0) {
                    xchange = len * -1;
                }
            }

            float ychange = my - morg_y;

            if (ychange != 0) {
                float ySq = ychange * ychange;
                float len = (float) Math.sqrt(ySq * deltaSq / (ySq + deltaSq));
                if (ychange < 0) {
                    ychange = len * -1;
                }
            }

            // Positive or zero components come back unchanged.
            return new Vector2(xchange, ychange);
        }
    }

    public ScreenTests(Krakout krakout) {
        mCamera = new OrthographicCamera(VIRTUAL_WIDTH, VIRTUAL_HEIGHT);
        // Centering the camera on half its viewport puts world point (0, 0) at the bottom-left
        // corner.
        mCamera.position.set(mCamera.viewportWidth / 2f, mCamera.viewportHeight / 2f, 1f);
        mCamera.update();
        mSpriteBatch = new SpriteBatch();
        // Both renderers take the camera's matrix once here, which holds because the camera never
        // moves afterwards.
        mSpriteBatch.setProjectionMatrix(mCamera.combined);
        shapeRenderer = new ShapeRenderer();
        shapeRenderer.setProjectionMatrix(mCamera.combined);

        SpriteNode sprite = new SpriteNode("sprite");
        sprite.setPosition(100, 100);
        sprite.setScale(3, 3);
        sprite.setTexture(1, 0);
        mNode.addChild(sprite);
        mNode.addChild(new SpriteParticleManager("particle_manager"));

        Vector2 points[] = {
                new Vector2(400, 400), // [0] The first control point is not part of the spline.
                new Vector2(400, 400),
                new Vector2(500, 700),
                new Vector2(600, 100),
                new Vector2(700, 100),
        };
        CatmullRomSpline<Vector2> catmullrom = new CatmullRomSpline<>(points, false);

        // Samples t = i / 9, so the ten samples run from 0 at i = 0 to 1 at i = 9.
        for (int i = 0; i < 10; i++) {
            Vector2 out[] = new Vector2[10];
            out[i] = new Vector2();
            catmullrom.valueAt(out[i], i / (10 - 1f));
        }
    }

    @Override
    public void show() {
    }

    @Override
    public void render(float delta) {
        nTime += delta;
        if (nTime > 3) {
            nTime = 0;
            SpriteParticleManager spriteParticleManager = (SpriteParticleManager) mNode.getChildNodeByPath("particle_manager");

            // Each pair is scaled by 3 and offset by 600 to form the fourth and fifth constructor
            // arguments; for example {22, 33} gives 666 and 699.
            int[][] bomb_bit = {{10, 10}, {13, 13}, {22, 13}, {16, 25}, {29, 16}, {25, 25}, {22, 33}};

            for (int[] ints : bomb_bit) {
                float x = 660;
                // Each particle's x is 660 shifted by nextInt(120) minus 60, and the same x is
                // passed twice.
                x += RandomGenerator.getInstance().nextInt(120) - 60;
                spriteParticleManager.addSpriteParticle(new DropSpriteParticle(120, x, x, (float) 600 + ints[0] * 3, (float) 600 + ints[1] * 3, 1, 0));
            }
        }

        // Render
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);
        Gdx.gl.glEnable(GL20.GL_DEPTH_TEST);

        mNode.update(delta);

        mSpriteBatch.begin();
        mNode.render(mCamera, mSpriteBatch);
        mSpriteBatch.end();

        // Test ball bomb
        float x = 600;
        float y = 600;
        float xstep = 120;

        float ystep = 120;

        shapeRenderer.begin(ShapeRenderer.ShapeType.Line);
        shapeRenderer.setColor(new Color(1, 0, 0, 1));

        // Red 120 by 120 square with its lower-left corner at (600, 600).
        shapeRenderer.line(x, y, x, y + xstep);
        shapeRenderer.line(x, y + xstep, x + ystep, y + xstep);
        shapeRenderer.line(x + ystep, y + xstep, x + ystep, y);
        shapeRenderer.line(x + ystep, y, x, y);
        shapeRenderer.end();
        shapeRenderer.setColor(new Color(1, 1, 1, 1));


        // The point (620, 620) lies 40 below and left of the square's center (660, 660); with
        // delta 100 both components become about -37.14, so the green line points toward the
        // center but stops slightly short of it.
        Vector2 i = new Partition(x + 20, y + 20, x + xstep / 2, y + ystep / 2, 10).getNextCoordinates(100);

        shapeRenderer.begin(ShapeRenderer.ShapeType.Line);
        shapeRenderer.setColor(new Color(0, 1, 0, 1));
        shapeRenderer.line(x + 20, y + 20, x + 20 + (float) (i.x), y + 20 + (float) (i.y));
        shapeRenderer.end();


        // For (640, 620) the x offset -20 becomes about -19.61 and the y offset stays about
        // -37.14.
        i = new Partition(x + 40, y + 20, x + xstep / 2, y + ystep / 2, 10).getNextCoordinates(100);

        shapeRenderer.begin(ShapeRenderer.ShapeType.Line);
        shapeRenderer.setColor(new Color(0, 1, 0, 1));
        shapeRenderer.line(x + 40, y + 20, x + 40 + (float) (i.x), y + 20 + (float) (i.y));
        shapeRenderer.end();

    }

    @Override
    public void resize(int i, int i1) {

    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void hide() {

    }

    @Override
    public void dispose() {
        // Releases the two renderers created in the constructor.
        mSpriteBatch.dispose();
        shapeRenderer.dispose();
    }
}
