/*
 * Provides a base screen for menu forms: a 1920 by 1440 virtual camera, a batch and a stage
 * stretched to the window, with input routed through a multiplexer to the stage and then to a form
 * input processor. Subclasses call setInputProcessor before the screen is shown, because show and
 * hide call setActiveInput, which uses the processor without a null check. Showing and hiding play
 * or pause the main music and install or remove the multiplexer. render only counts down a delay
 * before enabling the processor's buttons.
 */
package com.draverel.krakout.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.draverel.krakout.graphics.KrakoutBatch;
import com.draverel.krakout.input.KrakoutFormInputProcessor;
import com.draverel.krakout.main.Krakout;
import com.draverel.krakout.sound.SoundManager;
import com.draverel.krakout.ui.KrakoutSkin;

public class FormScreen implements Screen {

    protected final Krakout mGame;
    protected final KrakoutBatch mSpriteBatch;
    protected final KrakoutSkin mSkin;
    protected final Camera mCamera;

    protected final Stage mStage;
    private final InputMultiplexer mInputMultiplexer;

    private KrakoutFormInputProcessor mKrakoutFormInputProcessor;
    /**
     * Seconds of frames, counted only while a processor is set; it is never reset, so a reused
     * screen does not wait again.
     */
    private float nButtonsDelay = 1.0f;

    private static final int VIRTUAL_WIDTH = 1920;
    private static final int VIRTUAL_HEIGHT = 1440;

    /**
     * When true, right-clicks no longer trigger the back action.
     */
    boolean mMouseDisableBack = false;

    protected FormScreen( Krakout pGame ){

        mGame = pGame;

        mCamera = new OrthographicCamera(VIRTUAL_WIDTH , VIRTUAL_HEIGHT);
        // Centring the camera at half the virtual size, (960, 720), puts world point (0, 0) at the
        // lower-left corner of the view.
        mCamera.position.set( (mCamera.viewportWidth) / 2f, (mCamera.viewportHeight) / 2f, 1f);
        mCamera.update();

        mSpriteBatch = KrakoutBatch.getNewBatch();
        mSpriteBatch.setProjectionMatrix(mCamera.combined);

        mStage = new Stage( new StretchViewport(VIRTUAL_WIDTH , VIRTUAL_HEIGHT ) , mSpriteBatch );
        mSkin = KrakoutSkin.getInstance();
        mInputMultiplexer = new InputMultiplexer();
        // InputMultiplexer passes an event on only while earlier processors return false, so the
        // stage sees input first.
        mInputMultiplexer.addProcessor( mStage );
        // Any right-click on the stage counts as back: the processor gets a press and then a
        // release, but only when one is set and active.
        mStage.addListener(new ClickListener(Input.Buttons.RIGHT) {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if( mMouseDisableBack == false ){
                    if( mKrakoutFormInputProcessor != null && mKrakoutFormInputProcessor.isActive() ){
                        mKrakoutFormInputProcessor.onBackClick( true );
                        mKrakoutFormInputProcessor.onBackClick(false);
                    }
                }
            }
        });
    }

    protected void setInputProcessor( KrakoutFormInputProcessor pKrakoutFormInputProcessor ){
        mKrakoutFormInputProcessor = pKrakoutFormInputProcessor;
        // Clearing and re-adding keeps the stage first and holds only the newest form processor.
        mInputMultiplexer.clear();
        mInputMultiplexer.addProcessor( mStage );
        mInputMultiplexer.addProcessor(mKrakoutFormInputProcessor);
    }

    protected KrakoutFormInputProcessor getInputProcessor(){
        return mKrakoutFormInputProcessor;
    }

    public void setActiveInput( boolean pActive ){
        mKrakoutFormInputProcessor.setActive(pActive);
    }

    @Override
    public void show() {
        SoundManager.getInstance().playMusicMain( true );
        Gdx.input.setInputProcessor(mInputMultiplexer);
        setActiveInput(true);
    }

    @Override
    public void hide() {
        SoundManager.getInstance().pauseMusicMain( true );
        setActiveInput(false);
        // Removing the multiplexer stops input from reaching this screen's stage and processor.
        Gdx.input.setInputProcessor(null);
    }

    @Override
    public void render( float delta) {

        // Buttons are enabled once, after about one second of frames with a processor set. The
        // delay stops counting as soon as it reaches zero.
        if( nButtonsDelay > 0 ){
            if( mKrakoutFormInputProcessor != null ){
                nButtonsDelay -= delta;
                if( nButtonsDelay <= 0 ){
                    mKrakoutFormInputProcessor.setButtonsEnable( true );
                }
            }
        }
    }

    @Override
    public void resize(int width, int height) {
        // Re-applies the fixed camera's matrix to the batch the stage also draws with; the third
        // argument centres the stage camera on the virtual area.
        mSpriteBatch.setProjectionMatrix(mCamera.combined);
        mStage.getViewport().update( width , height , true);
    }

    @Override
    public void pause() {
        SoundManager.getInstance().pauseMusicMain( true );
    }

    @Override
    public void resume() {
        SoundManager.getInstance().playMusicMain( true );
    }

    @Override
    public void dispose() {}
}
