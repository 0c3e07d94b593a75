/*
 * Base libGDX InputProcessor for screens that turns raw keys and right mouse button events into
 * back, fire and direction callbacks, using the bindings held by the KrakoutInput singleton. Key,
 * touch, mouse-move and scroll events, and setActive calls, reset an idle timer that update(delta)
 * advances, so getIddleTime gives the time accumulated since the last input. Construction makes
 * the platform back key catchable and registers the processor with KrakoutInput, and setActive
 * toggles that registration. Subclasses must supply onBackClick; the other handlers default to
 * claiming the event without acting.
 */
package com.draverel.krakout.input;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;

public abstract class KrakoutInputProcessor implements InputProcessor {

    private static final KrakoutInput mKrakoutInput = KrakoutInput.getInstance();
    private boolean mActive = false;
    /**
     * Grows in update() and is zeroed by input callbacks and by setActive.
     */
    private float mIdleTime = 0;

    public KrakoutInputProcessor() {
        // Catching BACK makes the libGDX back key arrive here as a key event rather than being
        // handled by the system.
        com.badlogic.gdx.Gdx.input.setCatchKey(com.badlogic.gdx.Input.Keys.BACK, true);
        setActive(true);
    }

    /**
     * Empty controller hooks for subclasses to override.
     */
    public void onControllerConnect() {
    }

    public void onControllerDisconnect() {
    }

    /**
     * Back and fire are tested before the directions, so a key bound to both back and a direction
     * triggers only back.
     */
    @Override
    public boolean keyDown(int keycode) {
        resetIddleTime();
        if (mKrakoutInput.isKeyValue(KrakoutInput.KeyType.KEY_BACK, keycode)) {
            return onBackClick(true);
        } else if (mKrakoutInput.isKeyValue(KrakoutInput.KeyType.KEY_FIRE, keycode)) {
            return onFireClick(true);
        } else if (mKrakoutInput.isKeyValue(KrakoutInput.KeyType.KEY_UP, keycode)) {
            return onUpClick(true);
        } else if (mKrakoutInput.isKeyValue(KrakoutInput.KeyType.KEY_DOWN, keycode)) {
            return onDownClick(true);
        } else if (mKrakoutInput.isKeyValue(KrakoutInput.KeyType.KEY_LEFT, keycode)) {
            return onLeftClick(true);
        } else if (mKrakoutInput.isKeyValue(KrakoutInput.KeyType.KEY_RIGHT, keycode)) {
            return onRightClick(true);
        }

        return false;
    }

    /**
     * Up and down releases are always reported handled whatever their handler returns, while the
     * other keys pass the handler's result through.
     */
    @Override
    public boolean keyUp(int keycode) {
        resetIddleTime();
        if (mKrakoutInput.isKeyValue(KrakoutInput.KeyType.KEY_BACK, keycode)) {
            return onBackClick(false);
        } else if (mKrakoutInput.isKeyValue(KrakoutInput.KeyType.KEY_UP, keycode)) {
            onUpClick(false);
            return true;
        } else if (mKrakoutInput.isKeyValue(KrakoutInput.KeyType.KEY_DOWN, keycode)) {
            onDownClick(false);
            return true;
        } else if (mKrakoutInput.isKeyValue(KrakoutInput.KeyType.KEY_LEFT, keycode)) {
            return onLeftClick(false);
        } else if (mKrakoutInput.isKeyValue(KrakoutInput.KeyType.KEY_RIGHT, keycode)) {
            return onRightClick(false);
        } else if (mKrakoutInput.isKeyValue(KrakoutInput.KeyType.KEY_FIRE, keycode)) {
            return onFireClick(false);
        }

        return false;
    }

    @Override
    public boolean keyTyped(char character) {
        return false;
    }

    /**
     * A right-button press maps to a back press and touchUp maps the release, yet both return
     * false so the touch still reaches other processors.
     */
    @Override
    public boolean touchDown(int x, int y, int pointer, int button) {
        resetIddleTime();
        if (button == com.badlogic.gdx.Input.Buttons.RIGHT) {
            onBackClick(true);
        }
        return false;
    }

    @Override
    public boolean touchUp(int x, int y, int pointer, int button) {
        resetIddleTime();
        if (button == com.badlogic.gdx.Input.Buttons.RIGHT) {
            onBackClick(false);
        }
        return false;
    }

    @Override
    public boolean touchDragged(int x, int y, int pointer) {
        return false;
    }

    @Override
    public boolean mouseMoved(int x, int y) {
        resetIddleTime();
        return false;
    }

    @Override
    public boolean scrolled(float amountX, float amountY) {
        resetIddleTime();
        return false;
    }

    /**
     * Default direction and fire handlers claim every event without acting on it.
     */
    public boolean onUpClick(boolean isDown) {
        return true;
    }


    /**
     * Polls the current state of the back binding instead of tracking key events.
     */
    public boolean isBackKey() {
        return mKrakoutInput.isKeyPressed(KrakoutInput.KeyType.KEY_BACK);
    }

    public boolean onLeftClick(boolean isDown) {
        return true;
    }

    public boolean onDownClick(boolean isDown) {
        return true;
    }

    public boolean onRightClick(boolean isDown) {
        return true;
    }

    public boolean onFireClick(boolean isDown) {
        return true;
    }

    public abstract boolean onBackClick(boolean isDown);

    /**
     * The idle timer is reset even when the state is unchanged; registration only changes on a
     * real flip.
     */
    public void setActive(boolean active) {
        resetIddleTime();
        if (mActive == active) {
            return;
        }
        mActive = active;

        if (active) {
            mKrakoutInput.registerInputProcessor(this);
        } else {
            mKrakoutInput.unregisterInputProcessor(this);
        }
    }

    public boolean isActive() {
        return mActive;
    }

    /**
     * Accumulates delta; for example three calls with 0.5 and no input in between leave the idle
     * time at 1.5.
     */
    public void update(float delta) {
        mIdleTime += delta;
    }

    public float getIddleTime() {
        return mIdleTime;
    }

    public void resetIddleTime() {
        mIdleTime = 0;
    }

    /**
     * Empty hook for subclasses.
     */
    public void initPause() {
    }
}
