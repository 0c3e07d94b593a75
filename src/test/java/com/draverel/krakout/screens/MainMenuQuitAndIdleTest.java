/*
 * Drives the running game through the main menu: idling into the logo screen and back, Escape on
 * the options screen and on the quit question, and finally quitting. The game is started once for
 * the class and all three tests share it, each waiting for the main menu first. The a and b tests
 * leave the main menu shown. The z test ends the program, so it has to run last.
 */
package com.draverel.krakout.screens;

import com.badlogic.gdx.Input;
import com.draverel.krakout.base.KGlobal;
import com.draverel.krakout.locale.KLocale;
import com.draverel.krakout.ui.ButtonImageButton;
import com.draverel.krakout.ui.DialogGameStart;
import com.draverel.krakout.ui.DialogQuit;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import static com.draverel.krakout.RunningGame.button;
import static com.draverel.krakout.RunningGame.click;
import static com.draverel.krakout.RunningGame.find;
import static com.draverel.krakout.RunningGame.isRunning;
import static com.draverel.krakout.RunningGame.key;
import static com.draverel.krakout.RunningGame.runOnGl;
import static com.draverel.krakout.RunningGame.screen;
import static com.draverel.krakout.RunningGame.settle;
import static com.draverel.krakout.RunningGame.start;
import static com.draverel.krakout.RunningGame.waitForEnd;
import static com.draverel.krakout.RunningGame.waitForScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Name order puts the z test, which ends the program, after the tests that need it running.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MainMenuQuitAndIdleTest {
    @BeforeClass
    public static void startGame() {
        // One start for the whole class, so every test works on the same game and sees what the
        // one before left behind.
        start();
        waitForScreen(MainMenu.class, 30);
        settle();
    }

    @Test
    public void aQuietMenuShowsTheLogoScreenAndComesBack() {
        // 46 s without input pass in one frame
        runOnGl(() -> screen().render(46f));
        // Idling first brings the intro screen; the menu's return is then awaited with a longer
        // limit.
        waitForScreen(ScreenIntroCodebase.class, 10);
        waitForScreen(MainMenu.class, 20);
    }

    @Test
    public void bAScreenAndADialogTakeKeysAfterAFirstFrameOfOneSecond() {
        waitForScreen(MainMenu.class, 20);
        settle();
        runOnGl(() -> {
            KGlobal.getInstance().getGame().startOptionsMenu();
            // The options screen gets a first frame of one full second before any key is sent.
            screen().render(1f);
        });
        settle();
        // Escape on the options screen leads back to the main menu.
        runOnGl(() -> key(Input.Keys.ESCAPE));
        waitForScreen(MainMenu.class, 10);
        settle();
        runOnGl(() -> {
            // On the main menu Escape opens the quit question, as the z test shows, and the 1 s
            // frame is the question's first frame.
            key(Input.Keys.ESCAPE);
            screen().render(1f);
        });
        settle();
        // A second Escape must close the question again, which the check below confirms by finding
        // no DialogQuit.
        runOnGl(() -> key(Input.Keys.ESCAPE));
        settle();
        runOnGl(() -> assertTrue(find(DialogQuit.class, d -> true).isEmpty()));
    }

    @Test
    public void zBackAsksBackAgainStaysAndQuitEndsTheProgram() throws InterruptedException {
        waitForScreen(MainMenu.class, 20);
        settle();
        runOnGl(() -> key(Input.Keys.ESCAPE));
        settle();
        // Back closes the question and the menu goes on: Start game opens its dialog
        runOnGl(() -> key(Input.Keys.ESCAPE));
        settle();
        runOnGl(() -> {
            assertTrue(find(DialogQuit.class, d -> true).isEmpty());
            click(button(KLocale.get("label.start_game")));
        });
        settle();
        runOnGl(() -> {
            // The start dialog opened and is closed again with Escape, so the next Escape reaches
            // the main menu.
            assertEquals(1, find(DialogGameStart.class, d -> true).size());
            key(Input.Keys.ESCAPE);
        });
        settle();
        runOnGl(() -> key(Input.Keys.ESCAPE));
        settle();
        runOnGl(() -> {
            assertEquals(1, find(DialogQuit.class, d -> true).size());
            // The first child of the question's button table is the button that ends the program.
            click(find(DialogQuit.class, d -> true).get(0).getButtonTable().getChildren().get(0));
        });
        waitForEnd(20);
        // Checked after waitForEnd, outside the GL thread, since the game loop is gone by then.
        assertFalse(isRunning());
    }
}
