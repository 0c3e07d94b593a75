/*
 * Drives the game's menus with key presses alone and with a test gamepad, and checks three things:
 * that focus moves, that Fire starts each control, and that redefined keys and pad buttons take
 * effect. Pad is installed as the controller manager before start, so the gamepad events the game
 * sees come from Pad.press. The tests run in name order on one running game, and each leaves the
 * screen where the next one expects it. Test b ends with DialogGameStart open, and test c closes
 * it with Escape before anything else.
 */
package com.draverel.krakout.screens;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.controllers.Controller;
import com.badlogic.gdx.controllers.ControllerListener;
import com.badlogic.gdx.controllers.ControllerManager;
import com.badlogic.gdx.controllers.Controllers;
import com.badlogic.gdx.controllers.PovDirection;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.utils.Array;
import com.draverel.krakout.locale.KLocale;
import com.draverel.krakout.ui.ButtonImageButton;
import com.draverel.krakout.ui.ButtonTextButton;
import com.draverel.krakout.ui.DialogControllerSetup;
import com.draverel.krakout.ui.DialogGameStart;
import com.draverel.krakout.ui.DialogLeaderboard;
import com.draverel.krakout.ui.DialogRedefineJoyPad;
import com.draverel.krakout.ui.FocusableUI;
import com.draverel.krakout.ui.KDialog;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import static com.draverel.krakout.RunningGame.*;
import static org.junit.Assert.*;

/**
 * Menus driven by keys alone, as on a TV, and the controller setup (DialogControllerSetup) with a
 * keyboard and a gamepad.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ControllerSetupTest {
    /** Test-side gamepad: the one Controller that Controllers reports, and the manager that reports it. */
    public static class Pad implements ControllerManager, Controller {
        /**
         * Listeners the game registers. Pad.press calls them directly, since every state read
         * below reports a pad at rest.
         */
        private final Array<ControllerListener> listeners = new Array<>();

        /** A press and release of a button, told to the listeners as a device manager tells them (GL thread). */
        static void press(int button) {
            // Controllers reports only this one pad, so first() is the instance that collected the
            // listeners.
            Pad pad = (Pad) Controllers.getControllers().first();
            // Iterates over a copy because a listener that closes a dialog on the press may add or
            // remove listeners while the loop runs.
            for (ControllerListener l : new Array<>(pad.listeners)) l.buttonDown(pad, button);
            for (ControllerListener l : new Array<>(pad.listeners)) l.buttonUp(pad, button);
        }

        /**
         * The manager and its one controller are the same object, so listeners added through
         * either end up in the same list.
         */
        public Array<Controller> getControllers() { return Array.with(this); }
        public void addListener(ControllerListener listener) { listeners.add(listener); }
        public void removeListener(ControllerListener listener) { listeners.removeValue(listener, true); }
        public Array<ControllerListener> getListeners() { return listeners; }
        public void clearListeners() { listeners.clear(); }
        /**
         * No button is held, axes are zero and the POV is centered, so press() is the only source
         * of pad input.
         */
        public boolean getButton(int buttonCode) { return false; }
        public float getAxis(int axisCode) { return 0; }
        public PovDirection getPov(int povCode) { return PovDirection.center; }
        public boolean getSliderX(int sliderCode) { return false; }
        public boolean getSliderY(int sliderCode) { return false; }
        public Vector3 getAccelerometer(int accelerometerCode) { return Vector3.Zero; }
        public void setAccelerometerSensitivity(float sensitivity) { }
        public String getName() { return "test pad"; }
    }

    @BeforeClass
    public static void startWithAPad() {
        // Set before start() so that Controllers builds Pad by its class name.
        Controllers.preferredManager = Pad.class.getName();
        start();
    }

    private static void press(int keycode, int times) {
        for (int i = 0; i < times; i++) {
            // The five frames after each key give the stage time to move focus before the next key
            // or check.
            runOnGl(() -> key(keycode));
            frames(5);
        }
    }

    private static Object background(Actor button) throws Exception {
        // Uses reflection because getBackgroundDrawable is not public on Button. It returns the
        // drawable the button draws for its current state.
        Method drawn = Button.class.getDeclaredMethod("getBackgroundDrawable");
        drawn.setAccessible(true);
        return drawn.invoke(button);
    }

    private static boolean focused(Actor control) {
        return ((FocusableUI) control).isFocused();
    }

    /** The main menu's controls in their focus order. */
    private static List<Actor> menuControls() {
        List<Actor> controls = new ArrayList<>();
        // The text buttons come first in the menu's own focus order, and the image buttons follow
        // in the order find returns them.
        for (String label : new String[]{"label.start_game", "label.make_game", "label.options", "label.instructions"}) {
            controls.add(button(KLocale.get(label)));
        }
        controls.addAll(find(ButtonImageButton.class, b -> true));
        return controls;
    }

    /** Moves the main menu's focus down to the given control and starts it with Fire. */
    private static void startMenuControl(int control) {
        waitForScreen(MainMenu.class, 20);
        settle();
        // Stops once the wanted control holds focus, pressing Down at most seven times, which is
        // the number of menu controls listed in test a.
        for (int i = 0; i < 7 && !onGl(() -> focused(menuControls().get(control))); i++) press(Input.Keys.DOWN, 1);
        press(Input.Keys.SPACE, 1);
    }

    /** Main menu, Options, then down to Controller setup and Fire: waits until the setup dialog is up. */
    private static void openControllerSetup() {
        // Control 2 is Options in menuControls' order.
        startMenuControl(2);
        waitForScreen(ScreenOptions.class, 10);
        settle();
        // Six Downs from the options screen's first focus reach the controller setup entry.
        press(Input.Keys.DOWN, 6);
        press(Input.Keys.SPACE, 1);
        settle();
    }

    @Test
    public void aArrowsAndFireReachEveryControlOfTheMainMenu() {
        // Entry i is what Fire on the i-th menu control opens: either a screen, or an actor found
        // on the stage.
        Class<?>[] reached = {DialogGameStart.class, ScreenChallengeGameManage.class, ScreenOptions.class,
                ScreenInformation.class, ScreenGoodies.class, ScreenAchievements.class, DialogLeaderboard.class};
        for (int control = 0; control < reached.length; control++) {
            waitForScreen(MainMenu.class, 20);
            settle();
            // Focus starts on the first control each time MainMenu returns, so i Downs land on
            // control i. For i = 0 no key is pressed.
            press(Input.Keys.DOWN, control);
            int c = control;
            assertTrue(onGl(() -> focused(menuControls().get(c))));
            if (control == 2) screenshot("menu-focus");
            // a focused text button shows its focused frame
            if (control < 4) assertSame(onGl(() -> ((Button) menuControls().get(c)).getStyle().focused),
                    onGl(() -> background(menuControls().get(c))));
            press(Input.Keys.SPACE, 1);
            Class<?> r = reached[control];
            // Accepts either a screen of that class or an actor of it on the stage, since dialogs
            // open over MainMenu.
            waitFor(() -> r.isInstance(screen()) || !find(Actor.class, r::isInstance).isEmpty(), 10);
            settle();
            // Escape goes back, and the thirty frames let MainMenu return before the next round
            // waits for it.
            press(Input.Keys.ESCAPE, 1);
            frames(30);
        }
    }

    @Test
    public void bArrowsAndFireReachEveryControlOfTheSetupAndRedefineTheGamepad() {
        openControllerSetup();
        // keyboard keys, gamepad buttons, slow speed, fast speed, inertia
        List<ButtonTextButton> controls = onGl(() -> inside(find(DialogControllerSetup.class, d -> true).get(0),
                ButtonTextButton.class, b -> true));
        assertEquals(5, controls.size());
        for (int control = 0; control < 5; control++) {
            int c = control;
            // Focus starts on the first control and each Down moves it one place, so control c is
            // focused in round c.
            assertTrue(onGl(() -> focused(controls.get(c))));
            if (control >= 2) {
                // One Fire on a speed or inertia button changes its value. The expected texts are
                // each label after that single press.
                press(Input.Keys.SPACE, 1);
                assertEquals(new String[]{KLocale.L().format("label.speed_normal", 4), KLocale.L().format("label.speed_fast", 6),
                        KLocale.L().format("label.inertia", 5)}[control - 2], onGl(() -> controls.get(c).getText().toString()));
            }
            press(Input.Keys.DOWN, 1);
        }
        // the gamepad buttons: Fire then Back, taken from the pad
        press(Input.Keys.DOWN, 1);
        // This Fire opens DialogRedefineJoyPad, as asserted just below.
        press(Input.Keys.SPACE, 1);
        settle();
        assertEquals(1, onGl(() -> find(DialogRedefineJoyPad.class, d -> true).size()).intValue());
        // Pad buttons 5 and then 6 become Fire and Back. After the second press the redefine
        // dialog closes by itself.
        runOnGl(() -> Pad.press(5));
        runOnGl(() -> Pad.press(6));
        settle();
        screenshot("controller-setup");
        assertTrue(onGl(() -> find(DialogRedefineJoyPad.class, d -> true).isEmpty()));
        // the pad's new Back closes the setup and leaves the options; its old Back (1) does nothing
        runOnGl(() -> Pad.press(1));
        // Thirty frames give button 1 time to act before the check that the setup is still open.
        frames(30);
        assertFalse(onGl(() -> find(DialogControllerSetup.class, d -> true).isEmpty()));
        runOnGl(() -> Pad.press(6));
        settle();
        assertTrue(onGl(() -> find(DialogControllerSetup.class, d -> true).isEmpty()));
        // A second press of the new Back leaves ScreenOptions for MainMenu.
        runOnGl(() -> Pad.press(6));
        waitForScreen(MainMenu.class, 10);
        settle();
        // the pad's new Fire starts the focused control
        runOnGl(() -> Pad.press(5));
        settle();
        assertEquals(1, onGl(() -> find(DialogGameStart.class, d -> true).size()).intValue());
    }

    private static float batY() {
        // Reads the bat's y from the world of the current GameScreen, so it works only while a
        // GameScreen shows.
        return Play.batY(Play.world((GameScreen) screen()));
    }

    @Test
    public void cRedefinedKeysMoveTheBat() throws Exception {
        // Closes the DialogGameStart that test b left open.
        press(Input.Keys.ESCAPE, 1);
        openControllerSetup();
        // Focus starts on the keyboard keys entry, so Fire opens the key redefine dialog.
        press(Input.Keys.SPACE, 1);
        settle();
        // up, down, left, right, fire, back
        for (int k : new int[]{Input.Keys.W, Input.Keys.S, Input.Keys.A, Input.Keys.D, Input.Keys.J, Input.Keys.K}) press(k, 1);
        settle();
        // the key dialog has closed by itself; the new Back closes the setup, then leaves the options
        assertEquals(1, onGl(() -> find(KDialog.class, d -> true).size()).intValue());
        press(Input.Keys.K, 1);
        settle();
        // The second K, now Back, leaves the options screen.
        press(Input.Keys.K, 1);
        waitForScreen(MainMenu.class, 10);
        settle();
        startFirstArcadeSet();
        // Waits for state 2, the same state GameOverContinueTest waits for before play.
        waitFor(() -> Play.world((GameScreen) screen()).getGameState() == 2, 10);
        float before = batY();
        // Holds w down for twenty frames between a keydown and a keyup, so the bat moves for that
        // whole time.
        Play.xdotool("keydown", "w");
        frames(20);
        Play.xdotool("keyup", "w");
        float up = batY();
        // Up means a larger y. The message shows both values if the bat did not rise.
        assertTrue(before + " -> " + up, up > before);
        Play.xdotool("keydown", "s");
        frames(20);
        Play.xdotool("keyup", "s");
        // s must bring the bat back below where w left it.
        assertTrue(batY() < up);
    }
}
