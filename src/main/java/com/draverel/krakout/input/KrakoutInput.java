/*
 * Merges keyboard, gamepad and a timed on-screen fire pulse into six logical keys, shared through
 * one lazily created instance. Creating the instance installs a single Controllers listener that
 * turns button, stick-axis and POV events into press/release edges. Each edge goes first to the
 * active dialog listener, which can consume it, and otherwise to every active input processor.
 * Games can also poll isKeyPressed, which ORs the controller held flags with live Gdx key state.
 * resetTriggers must be called each frame with the frame delta, or a pulse started by triggerFire
 * never expires.
 */
package com.draverel.krakout.input;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.controllers.Controller;
import com.badlogic.gdx.controllers.ControllerListener;
import com.badlogic.gdx.controllers.Controllers;
import com.badlogic.gdx.controllers.PovDirection;
import com.badlogic.gdx.math.Vector3;

import java.util.concurrent.CopyOnWriteArrayList;

public class KrakoutInput {
    /**
     * Logical actions. The keyboard can remap all six; the joypad can remap only FIRE and BACK.
     */
    public enum KeyType{
        KEY_UP,KEY_DOWN,KEY_LEFT,KEY_RIGHT,KEY_FIRE,KEY_BACK
    }

    /**
     * Codes passed to triggerEvent, each pairing a direction with a press (…_DOWN suffix) or a
     * release (…_UP suffix). For example, EVENT_UP_UP is the release of up and EVENT_DOWN_DOWN is
     * the press of down.
     */
    private static final int EVENT_UP_DOWN=1;
    private static final int EVENT_UP_UP=2;
    private static final int EVENT_DOWN_DOWN=3;
    private static final int EVENT_DOWN_UP=4;
    private static final int EVENT_LEFT_DOWN=5;
    private static final int EVENT_LEFT_UP=6;
    private static final int EVENT_RIGHT_DOWN=7;
    private static final int EVENT_RIGHT_UP=8;

    /**
     * axisMoved reads axis 0 as horizontal and axis 1 as vertical; every other axis code is
     * ignored.
     */
    private static final int PS3_LEFT_ANALOGICK_X_AXIS=0;
    private static final int PS3_LEFT_ANALOGICK_Y_AXIS=1;

    /**
     * Created on the first getInstance call and kept for the life of the class.
     */
    private static KrakoutInput _mInstance=null;

    /**
     * Remappable keyboard codes, defaulting to the arrows, space and escape. isKeyValue and
     * isKeyPressed also test the fixed arrow codes, so remapping a direction adds a key rather
     * than replacing the arrow.
     */
    private int CONTROL_KEY_BACK=Input.Keys.ESCAPE;
    private int CONTROL_KEY_FIRE=Input.Keys.SPACE;
    private int CONTROL_KEY_UP=Input.Keys.UP;
    private int CONTROL_KEY_DOWN=Input.Keys.DOWN;
    private int CONTROL_KEY_LEFT=Input.Keys.LEFT;
    private int CONTROL_KEY_RIGHT=Input.Keys.RIGHT;

    /**
     * Controller button codes for fire and back, changed through redefineJoyPadKey and matched in
     * isControllerButton.
     */
    private int CONTROLLER_BUTTON_FIRE=0;
    private int CONTROLLER_BUTTON_BACK=1;

    /**
     * Directions and buttons held on a controller, set by the button, axis and POV handlers and
     * read by isKeyPressed. The handlers compare against these flags so that each press or release
     * event is emitted only once per change.
     */
    private boolean mCONTROLLER_UP=false;
    private boolean mCONTROLLER_DOWN=false;
    private boolean mCONTROLLER_LEFT=false;
    private boolean mCONTROLLER_RIGHT=false;
    private boolean mCONTROLLER_FIRE=false;
    private boolean mCONTROLLER_BACK=false;

    /**
     * Fire pulse set by triggerFire and cleared by resetTriggers once its accumulated time passes
     * 0.2 seconds.
     */
    private boolean mFireButtonTrigger=false;

    /**
     * Both are set only on Android by the constructor. They decide whether isKeyPressed honours
     * the system BACK key, DPAD_CENTER and MEDIA_PLAY_PAUSE.
     */
    private boolean mBackButtonSupport=false;
    private boolean mMediaButtonsSupport=false;

    /**
     * Both lists stay null until the first register call, so every dispatch loop checks for null.
     * Copy-on-write lets a loop keep iterating over a snapshot while a callback registers or
     * unregisters.
     */
    private CopyOnWriteArrayList<KrakoutInputProcessor> mInputProcessors=null;
    private CopyOnWriteArrayList<KrakoutDialogInputListener> mInputListeners=null;

    /**
     * Held by the register and unregister methods, by buttonDown and buttonUp, and by
     * triggerEvent, so that list changes and button dispatch run one at a time.
     */
    private final Object mutex=new Object();

    /**
     * Seconds accumulated by resetTriggers since the current fire pulse began.
     */
    private float nFireTriggerTimeOut=0f;

    /**
     * When true, isTouchScreenPresent reports a touch screen whatever the hardware is.
     */
    private boolean mTouchScreenEnable=false;


    /**
     * True when Controllers reports at least one connected controller.
     */
    public boolean isJoyPadPresent(){
        return !Controllers.getControllers().isEmpty();
    }

    public boolean isKeyboardPresent(){
        return Gdx.input.isPeripheralAvailable(Input.Peripheral.HardwareKeyboard);
    }

    public boolean isKeyboardJoyPadPresent(){
        return isKeyboardPresent() || isJoyPadPresent();
    }

    public void setTouchScreenForceEnable(boolean enable){
        mTouchScreenEnable=enable;
    }
    /**
     * The forced flag takes precedence; otherwise Gdx is asked whether a multitouch screen is
     * available.
     */
    public boolean isTouchScreenPresent(){
        if (mTouchScreenEnable) return true;
        return Gdx.input.isPeripheralAvailable(Input.Peripheral.MultitouchScreen);
    }

    /**
     * The first call constructs the instance and runs initController, which removes every other
     * Controllers listener.
     */
    public static KrakoutInput getInstance(){
        if (_mInstance==null){
            _mInstance=new KrakoutInput();
            _mInstance.initController();
        }
        return _mInstance;
    }

    /**
     * Stores the new code for one action. isKeyValue and isKeyPressed read it on their next call,
     * so the change takes effect immediately.
     */
    public void redefineKeyboardKey(KeyType keyType,int key){
        switch (keyType){
            case KEY_UP:
                CONTROL_KEY_UP=key;
                break;
            case KEY_DOWN:
                CONTROL_KEY_DOWN=key;
                break;
            case KEY_LEFT:
                CONTROL_KEY_LEFT=key;
                break;
            case KEY_RIGHT:
                CONTROL_KEY_RIGHT=key;
                break;
            case KEY_FIRE:
                CONTROL_KEY_FIRE=key;
                break;
            case KEY_BACK:
                CONTROL_KEY_BACK=key;
                break;
        }
    }
    /**
     * Only FIRE and BACK have controller mappings; any other KeyType passed here is ignored
     * without error.
     */
    public void redefineJoyPadKey(KeyType keyType, int button){
        switch (keyType){
            case KEY_FIRE:
                CONTROLLER_BUTTON_FIRE=button;
                break;
            case KEY_BACK:
                CONTROLLER_BUTTON_BACK=button;
                break;
        }
    }

    /**
     * Only the Android case enables back-button and media-button support; every other platform
     * leaves both flags false.
     */
    private KrakoutInput(){
        switch(Gdx.app.getType()){
            case Android:
                mBackButtonSupport=true;
                mMediaButtonsSupport=true;
                break;
            case Applet:
                break;
            case Desktop:
                break;
            case HeadlessDesktop:
                break;
            case WebGL:
                break;
            case iOS:
                break;
        }
    }
    /**
     * Builds the single controller listener. All controller input reaches the dialog listener and
     * the processors through it.
     */
    private void initController(){
        ControllerListener controllerListener=new ControllerListener() {
            @Override
            public void connected(Controller controller) {
                // Connect and disconnect go only to active processors, never to the dialog
                // listener, and each notified processor has its idle time reset.
                if (mInputProcessors!=null){
                    for (KrakoutInputProcessor inputProcessor : mInputProcessors){
                        if (!inputProcessor.isActive())continue;
                        inputProcessor.resetIddleTime();
                        inputProcessor.onControllerConnect();
                    }
                }
            }

            @Override
            public void disconnected(Controller controller) {
                if (mInputProcessors!=null){
                    for (KrakoutInputProcessor inputProcessor : mInputProcessors){
                        if (!inputProcessor.isActive())continue;
                        inputProcessor.resetIddleTime();
                        inputProcessor.onControllerDisconnect();
                    }
                }
            }

            @Override
            public boolean buttonDown(Controller controller, int buttonCode) {
                // Fire is tested before back, so a code matching both counts as fire. With the
                // defaults, button 0 gives type 1 (fire) and button 1 gives type 2 (back).
                synchronized(mutex){
                    int buttonType=0;
                    boolean result=false;
                    if (isControllerButton(KeyType.KEY_FIRE,buttonCode)){
                        buttonType=1;
                    }else if (isControllerButton(KeyType.KEY_BACK,buttonCode)){
                        buttonType=2;
                    }
                    if (buttonType!=0){
                        switch (buttonType){
                            case 1:
                                // The held flag is set before any listener runs, so isKeyPressed
                                // sees the press even when the dialog listener consumes the event.
                                mCONTROLLER_FIRE=true;
                                break;
                            case 2:
                                mCONTROLLER_BACK=true;
                                break;
                        }
                        // An active dialog listener gets the first chance. If it returns true, the
                        // method returns at once and no processor sees the press.
                        if (mInputListeners!=null){
                            for (KrakoutDialogInputListener inputListener : mInputListeners){
                                if (!inputListener.isActive())continue;
                                switch (buttonType){
                                    case 1:
                                        if (inputListener.onFireClick(true))return true;
                                        break;
                                    case 2:
                                        if (inputListener.onBackClick(true))return true;
                                        break;
                                }
                            }
                        }
                        // Every active processor is notified with no early exit. The result is
                        // true if any one of them handled the click.
                        if (mInputProcessors!=null){
                            for (KrakoutInputProcessor inputProcessor : mInputProcessors){
                                if (!inputProcessor.isActive())continue;
                                inputProcessor.resetIddleTime();
                                switch (buttonType){
                                    case 1:
                                        if (inputProcessor.onFireClick(true))result=true;
                                        break;
                                    case 2:
                                        if (inputProcessor.onBackClick(true))result=true;
                                        break;
                                }
                            }
                        }
                        return result;
                    }

                    // A button that maps to neither fire nor back is ignored and returns false
                    // without reaching any listener.
                    return false;
                }
            }

            @Override
            public boolean buttonUp(Controller controller, int buttonCode) {
                // Classifies the button exactly as buttonDown does.
                synchronized (mutex){
                    int buttonType=0;
                    boolean result=false;
                    if (isControllerButton(KeyType.KEY_FIRE,buttonCode)){
                        buttonType=1;
                    }else if (isControllerButton(KeyType.KEY_BACK,buttonCode)){
                        buttonType=2;
                    }
                    switch (buttonType){
                        case 1:
                            // The held flag is cleared before dispatch, even when a listener
                            // consumes the release.
                            mCONTROLLER_FIRE=false;
                            break;
                        case 2:
                            mCONTROLLER_BACK=false;
                            break;
                    }
                    if (mInputListeners!=null){
                        for (KrakoutDialogInputListener inputListener : mInputListeners){
                            if (!inputListener.isActive())continue;
                            // Unlike buttonDown, the dialog listener gets every release with its
                            // raw code, mapped or not. Returning true stops both the fire/back
                            // callback and the processors.
                            if (inputListener.onControllerButtonUP(buttonCode)){
                                return true;
                            }
                            switch (buttonType){
                                case 1:
                                    if (inputListener.onFireClick(false))return true;
                                    break;
                                case 2:
                                    if (inputListener.onBackClick(false))return true;
                                    break;
                            }
                        }
                    }
                    // An unmapped release reaches only the dialog listener; processors hear only
                    // mapped fire/back releases.
                    if (buttonType==0){
                        return false;
                    }
                    if (mInputProcessors!=null){
                        for (KrakoutInputProcessor inputProcessor : mInputProcessors){
                            if (!inputProcessor.isActive())continue;
                            inputProcessor.resetIddleTime();
                            switch (buttonType){
                                case 1:
                                    if (inputProcessor.onFireClick(false))result=true;
                                    break;
                                case 2:
                                    if (inputProcessor.onBackClick(false))result=true;
                                    break;
                            }
                        }
                    }
                    return result;
                }
            }

            @Override
            public boolean axisMoved(Controller controller, int axisCode, float value) {
                switch(axisCode){
                    case PS3_LEFT_ANALOGICK_X_AXIS:
                        //left & right
                        if (Math.abs(value)<=0.5f){
                            if (mCONTROLLER_LEFT){
                                triggerEvent(EVENT_LEFT_UP);
                                mCONTROLLER_LEFT=false;
                            }
                            if (mCONTROLLER_RIGHT){
                                triggerEvent(EVENT_RIGHT_UP);
                                mCONTROLLER_RIGHT=false;
                            }
                        }else if (value<0){
                            if (!mCONTROLLER_LEFT){
                                triggerEvent(EVENT_LEFT_DOWN);
                            }
                            mCONTROLLER_LEFT=true;
                            if (mCONTROLLER_RIGHT){
                                triggerEvent(EVENT_RIGHT_UP);
                                mCONTROLLER_RIGHT=false;
                            }
                        }else{
                            if (!mCONTROLLER_RIGHT){
                                triggerEvent(EVENT_RIGHT_DOWN);
                            }
                            mCONTROLLER_RIGHT=true;
                            if (mCONTROLLER_LEFT){
                                triggerEvent(EVENT_LEFT_UP);
                                mCONTROLLER_LEFT=false;
                            }
                        }
                        break;
                    case PS3_LEFT_ANALOGICK_Y_AXIS:
                        //up & down
                        if (Math.abs(value)<=0.5f){
                            if (mCONTROLLER_UP){
                                triggerEvent(EVENT_UP_UP);
                                mCONTROLLER_UP=false;
                            }
                            if (mCONTROLLER_DOWN){
                                triggerEvent(EVENT_DOWN_UP);
                                mCONTROLLER_DOWN=false;
                            }
                        }else if (value<0){
                            if (!mCONTROLLER_UP){
                                triggerEvent(EVENT_UP_DOWN);
                            }
                            mCONTROLLER_UP=true;
                            if (mCONTROLLER_DOWN){
                                triggerEvent(EVENT_DOWN_UP);
                                mCONTROLLER_DOWN=false;
                            }
                        }else{
                            if (!mCONTROLLER_DOWN){
                                triggerEvent(EVENT_DOWN_DOWN);
                            }
                            mCONTROLLER_DOWN=true;
                            if (mCONTROLLER_UP){
                                triggerEvent(EVENT_UP_UP);
                                mCONTROLLER_UP=false;
                            }
                        }
                        break;
                }
                return true;
            }

            @Override
            public boolean povMoved(Controller controller, int povCode, PovDirection value) {
                switch(value){
                    case north://UP
                        if (!mCONTROLLER_UP){
                            triggerEvent(EVENT_UP_DOWN);
                        }
                        mCONTROLLER_UP=true;
                        if (mCONTROLLER_DOWN){
                            triggerEvent(EVENT_DOWN_UP);
                            mCONTROLLER_DOWN=false;
                        }
                        if (mCONTROLLER_LEFT){
                            triggerEvent(EVENT_LEFT_UP);
                            mCONTROLLER_LEFT=false;
                        }
                        if (mCONTROLLER_RIGHT){
                            triggerEvent(EVENT_RIGHT_UP);
                            mCONTROLLER_RIGHT=false;
                        }
                        break;
                    case west://LEFT
                        if (!mCONTROLLER_LEFT){
                            triggerEvent(EVENT_LEFT_DOWN);
                        }
                        mCONTROLLER_LEFT=true;
                        if (mCONTROLLER_UP){
                            triggerEvent(EVENT_UP_UP);
                            mCONTROLLER_UP=false;
                        }
                        if (mCONTROLLER_DOWN){
                            triggerEvent(EVENT_DOWN_UP);
                            mCONTROLLER_DOWN=false;
                        }
                        if (mCONTROLLER_RIGHT){
                            triggerEvent(EVENT_RIGHT_UP);
                            mCONTROLLER_RIGHT=false;
                        }
                        break;
                    case south://DOWN
                        if (!mCONTROLLER_DOWN){
                            triggerEvent(EVENT_DOWN_DOWN);
                        }
                        mCONTROLLER_DOWN=true;
                        if (mCONTROLLER_UP){
                            triggerEvent(EVENT_UP_UP);
                            mCONTROLLER_UP=false;
                        }
                        if (mCONTROLLER_LEFT){
                            triggerEvent(EVENT_LEFT_UP);
                            mCONTROLLER_LEFT=false;
                        }
                        if (mCONTROLLER_RIGHT){
                            triggerEvent(EVENT_RIGHT_UP);
                            mCONTROLLER_RIGHT=false;
                        }
                        break;
                    case east://RIGHT
                        if (!mCONTROLLER_RIGHT){
                            triggerEvent(EVENT_RIGHT_DOWN);
                        }
                        mCONTROLLER_RIGHT=true;
                        if (mCONTROLLER_UP){
                            triggerEvent(EVENT_UP_UP);
                            mCONTROLLER_UP=false;
                        }
                        if (mCONTROLLER_DOWN){
                            triggerEvent(EVENT_DOWN_UP);
                            mCONTROLLER_DOWN=false;
                        }
                        if (mCONTROLLER_LEFT){
                            triggerEvent(EVENT_LEFT_UP);
                            mCONTROLLER_LEFT=false;
                        }
                        break;
                    // Diagonals hold two directions at once, so the matching stick or key states
                    // can be combined.
                    case northEast://UP & RIGHT
                        if (!mCONTROLLER_UP){
                            triggerEvent(EVENT_UP_DOWN);
                        }
                        mCONTROLLER_UP=true;
                        if (!mCONTROLLER_RIGHT){
                            triggerEvent(EVENT_RIGHT_DOWN);
                        }
                        mCONTROLLER_RIGHT=true;
                        if (mCONTROLLER_DOWN){
                            triggerEvent(EVENT_DOWN_UP);
                            mCONTROLLER_DOWN=false;
                        }
                        if (mCONTROLLER_LEFT){
                            triggerEvent(EVENT_LEFT_UP);
                            mCONTROLLER_LEFT=false;
                        }
                        break;
                    case northWest://UP & LEFT
                        if (!mCONTROLLER_UP){
                            triggerEvent(EVENT_UP_DOWN);
                        }
                        mCONTROLLER_UP=true;
                        if (!mCONTROLLER_LEFT){
                            triggerEvent(EVENT_LEFT_DOWN);
                        }
                        mCONTROLLER_LEFT=true;
                        if (mCONTROLLER_DOWN){
                            triggerEvent(EVENT_DOWN_UP);
                            mCONTROLLER_DOWN=false;
                        }
                        if (mCONTROLLER_RIGHT){
                            triggerEvent(EVENT_RIGHT_UP);
                            mCONTROLLER_RIGHT=false;
                        }
                        break;
                    case southEast://DOWN & RIGHT
                        if (!mCONTROLLER_DOWN){
                            triggerEvent(EVENT_DOWN_DOWN);
                        }
                        mCONTROLLER_DOWN=true;
                        if (!mCONTROLLER_RIGHT){
                            triggerEvent(EVENT_RIGHT_DOWN);
                        }
                        mCONTROLLER_RIGHT=true;
                        if (mCONTROLLER_UP){
                            triggerEvent(EVENT_UP_UP);
                            mCONTROLLER_UP=false;
                        }
                        if (mCONTROLLER_LEFT){
                            triggerEvent(EVENT_LEFT_UP);
                            mCONTROLLER_LEFT=false;
                        }
                        break;
                    case southWest://DOWN & LEFT
                        if (!mCONTROLLER_DOWN){
                            triggerEvent(EVENT_DOWN_DOWN);
                        }
                        mCONTROLLER_DOWN=true;
                        if (!mCONTROLLER_LEFT){
                            triggerEvent(EVENT_LEFT_DOWN);
                        }
                        mCONTROLLER_LEFT=true;
                        if (mCONTROLLER_UP){
                            triggerEvent(EVENT_UP_UP);
                            mCONTROLLER_UP=false;
                        }
                        if (mCONTROLLER_RIGHT){
                            triggerEvent(EVENT_RIGHT_UP);
                            mCONTROLLER_RIGHT=false;
                        }
                        break;
                    case center://RELEASE ALL
                        if (mCONTROLLER_UP){
                            triggerEvent(EVENT_UP_UP);
                            mCONTROLLER_UP=false;
                        }
                        if (mCONTROLLER_DOWN){
                            triggerEvent(EVENT_DOWN_UP);
                            mCONTROLLER_DOWN=false;
                        }
                        if (mCONTROLLER_LEFT){
                            triggerEvent(EVENT_LEFT_UP);
                            mCONTROLLER_LEFT=false;
                        }
                        if (mCONTROLLER_RIGHT){
                            triggerEvent(EVENT_RIGHT_UP);
                            mCONTROLLER_RIGHT=false;
                        }
                        break;
                }
                return true;
            }

            // The first active dialog listener takes the event and the method returns, so
            // processors receive no directional events while an active dialog listener is
            // registered. Otherwise each active processor gets the event and has its idle time
            // reset. Event codes outside the eight known values dispatch nothing.
            private void triggerEvent(int eventType){
                synchronized (mutex){
                    if (mInputListeners!=null){
                        for (KrakoutDialogInputListener inputListener : mInputListeners){
                            if (!inputListener.isActive())continue;
                            switch(eventType){
                                case EVENT_DOWN_DOWN:
                                    inputListener.onDownClick(true);
                                    return;
                                case EVENT_DOWN_UP:
                                    inputListener.onDownClick(false);
                                    return;
                                case EVENT_LEFT_DOWN:
                                    inputListener.onLeftClick(true);
                                    return;
                                case EVENT_LEFT_UP:
                                    inputListener.onLeftClick(false);
                                    return;
                                case EVENT_RIGHT_DOWN:
                                    inputListener.onRightClick(true);
                                    return;
                                case EVENT_RIGHT_UP:
                                    inputListener.onRightClick(false);
                                    return;
                                case EVENT_UP_DOWN:
                                    inputListener.onUpClick(true);
                                    return;
                                case EVENT_UP_UP:
                                    inputListener.onUpClick(false);
                                    return;

                            }
                        }
                    }
                    if (mInputProcessors!=null){
                        for (KrakoutInputProcessor inputProcessor : mInputProcessors){
                            if (!inputProcessor.isActive())continue;
                            inputProcessor.resetIddleTime();
                            switch(eventType){
                                case EVENT_DOWN_DOWN:
                                    inputProcessor.onDownClick(true);
                                    continue;
                                case EVENT_DOWN_UP:
                                    inputProcessor.onDownClick(false);
                                    continue;
                                case EVENT_LEFT_DOWN:
                                    inputProcessor.onLeftClick(true);
                                    continue;
                                case EVENT_LEFT_UP:
                                    inputProcessor.onLeftClick(false);
                                    continue;
                                case EVENT_RIGHT_DOWN:
                                    inputProcessor.onRightClick(true);
                                    continue;
                                case EVENT_RIGHT_UP:
                                    inputProcessor.onRightClick(false);
                                    continue;
                                case EVENT_UP_DOWN:
                                    inputProcessor.onUpClick(true);
                                    continue;
                                case EVENT_UP_UP:
                                    inputProcessor.onUpClick(false);
                                    continue;
                            }
                        }
                    }
                }
            }

            // Accelerometer and slider input is ignored and reported as not handled.
            @Override
            public boolean accelerometerMoved(Controller controller, int accelerometerCode, Vector3 value) {
                return false;
            }

            @Override
            public boolean xSliderMoved(Controller controller, int sliderCode, boolean value) {
                return false;
            }

            @Override
            public boolean ySliderMoved(Controller controller, int sliderCode, boolean value) {
                return false;
            }
        };
        // Removing all previous listeners leaves this one as the only Controllers listener, even
        // if initController runs again.
        Controllers.clearListeners();
        Controllers.addListener(controllerListener);
    }

    /**
     * Matches an event key code against the remapped key plus fixed fallbacks. If fire is remapped
     * from SPACE to another key, SPACE stops matching, but DPAD_CENTER, BUTTON_SELECT and BUTTON_A
     * still match. BACK and ESCAPE match here on every platform, unlike in isKeyPressed. Unknown
     * types return false.
     */
    boolean isKeyValue(KeyType keyType,int keyValue){
        switch(keyType){
            case KEY_UP:
                return (CONTROL_KEY_UP==keyValue || Input.Keys.UP==keyValue);
            case KEY_DOWN:
                return (CONTROL_KEY_DOWN==keyValue || Input.Keys.DOWN==keyValue);
            case KEY_LEFT:
                return (CONTROL_KEY_LEFT==keyValue || Input.Keys.LEFT==keyValue);
            case KEY_RIGHT:
                return (CONTROL_KEY_RIGHT==keyValue || Input.Keys.RIGHT==keyValue);
            case KEY_FIRE:
                return (CONTROL_KEY_FIRE==keyValue || Input.Keys.DPAD_CENTER==keyValue || Input.Keys.BUTTON_SELECT==keyValue || Input.Keys.BUTTON_A==keyValue);
            case KEY_BACK:
                //gamepad B, back button, rewind or esc
                return (CONTROL_KEY_BACK==keyValue || Input.Keys.BUTTON_B==keyValue || Input.Keys.BACK==keyValue || Input.Keys.MEDIA_REWIND==keyValue || Input.Keys.ESCAPE==keyValue);
        }
        return false;
    }

    /**
     * Besides the remappable button, fire also accepts the code equal to Input.Keys.DPAD_CENTER
     * and back accepts the code equal to Input.Keys.BACK.
     */
    private boolean isControllerButton(KeyType keyType,int button){
        switch(keyType){
            case KEY_FIRE:
                return (CONTROLLER_BUTTON_FIRE==button || Input.Keys.DPAD_CENTER==button);
            case KEY_BACK:
                return (CONTROLLER_BUTTON_BACK==button || Input.Keys.BACK==button);
        }
        return false;
    }

    /**
     * Polls the current state by ORing the controller held flags with Gdx key state. For FIRE, the
     * triggerFire pulse also counts, and DPAD_CENTER counts only when media buttons are supported.
     * For BACK, ESCAPE always counts, while the system BACK key and MEDIA_PLAY_PAUSE count only
     * with Android support.
     */
    public boolean isKeyPressed(KeyType keyType){
        switch(keyType){
            case KEY_UP:
                return (mCONTROLLER_UP || Gdx.input.isKeyPressed(CONTROL_KEY_UP) || Gdx.input.isKeyPressed(Input.Keys.UP));
            case KEY_DOWN:
                return (mCONTROLLER_DOWN || Gdx.input.isKeyPressed(CONTROL_KEY_DOWN) || Gdx.input.isKeyPressed(Input.Keys.DOWN));
            case KEY_LEFT:
                return (mCONTROLLER_LEFT || Gdx.input.isKeyPressed(CONTROL_KEY_LEFT) || Gdx.input.isKeyPressed(Input.Keys.LEFT));
            case KEY_RIGHT:
                return (mCONTROLLER_RIGHT || Gdx.input.isKeyPressed(CONTROL_KEY_RIGHT) || Gdx.input.isKeyPressed(Input.Keys.RIGHT));
            case KEY_FIRE:
                return (mCONTROLLER_FIRE || mFireButtonTrigger || Gdx.input.isKeyPressed(CONTROL_KEY_FIRE) || (mMediaButtonsSupport && Gdx.input.isKeyPressed(Input.Keys.DPAD_CENTER)));
            case KEY_BACK:
                //back button, esc or play/pause
                return (mCONTROLLER_BACK || Gdx.input.isKeyPressed(CONTROL_KEY_BACK) || (mBackButtonSupport && Gdx.input.isKeyPressed(Input.Keys.BACK)) || Gdx.input.isKeyPressed(Input.Keys.ESCAPE) || (mMediaButtonsSupport && Gdx.input.isKeyPressed(Input.Keys.MEDIA_PLAY_PAUSE)));
        }
        return false;
    }

    /**
     * The timer advances only while a pulse is active. With a delta of 0.1, the total is 0.1 and
     * then 0.2, which is not greater than 0.2, so the pulse clears on the third call. Calling
     * triggerFire during a pulse does not restart the timer.
     */
    public void resetTriggers(float delta){
        if (mFireButtonTrigger){
            nFireTriggerTimeOut+=delta;
            if (nFireTriggerTimeOut>0.2f){
                mFireButtonTrigger=false;
                nFireTriggerTimeOut=0f;
            }
        }

    }

    /**
     * Starts the timed fire pulse seen by isKeyPressed(KEY_FIRE). No listener or processor is
     * notified.
     */
    public void triggerFire(){
        mFireButtonTrigger=true;
    }


    /**
     * Creates the list on first use and skips a processor that is already registered, so each is
     * called at most once per event.
     */
    void registerInputProcessor(KrakoutInputProcessor inputProcessor){
        synchronized (mutex){
            if (mInputProcessors==null){
                mInputProcessors=new CopyOnWriteArrayList<KrakoutInputProcessor>();
            }
            if (!mInputProcessors.contains(inputProcessor))mInputProcessors.add(inputProcessor);
        }
    }

    void unregisterInputProcessor(KrakoutInputProcessor inputProcessor){
        synchronized (mutex){
            if (mInputProcessors==null)return;
            mInputProcessors.remove(inputProcessor);
        }
    }

    /**
     * Clearing before adding means a new dialog listener replaces the previous one. The dispatch
     * loops therefore visit at most one listener.
     */
    void registerInputListener(KrakoutDialogInputListener inputListener){
        synchronized (mutex){
            if (mInputListeners==null){
                mInputListeners=new CopyOnWriteArrayList<KrakoutDialogInputListener> ();
            }
            mInputListeners.clear();//DO NOT SUPPORT MORE THAN ONE LISTENER
            mInputListeners.add(inputListener);
        }
    }

    /**
     * Removes the listener only if it is the current one; otherwise the list is unchanged.
     */
    void unregisterInputListener(KrakoutDialogInputListener inputListener){
        synchronized (mutex){
            if (mInputListeners==null)return;
            mInputListeners.remove(inputListener);
        }
    }

    /**
     * Forwards a pause request to every active processor and resets each one's idle time. The
     * dialog listener is not told, and the mutex is not taken.
     */
    public void initPause(){
        if (mInputProcessors!=null){
            for (KrakoutInputProcessor inputProcessor : mInputProcessors){
                if (!inputProcessor.isActive())continue;
                inputProcessor.resetIddleTime();
                inputProcessor.initPause();
            }
        }
    }
}
