package com.draverel.krakout.screens;

import com.badlogic.gdx.Input;
import com.draverel.krakout.ui.ButtonImageButton;
import com.draverel.krakout.ui.DialogQuit;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import static com.draverel.krakout.RunningGame.click;
import static com.draverel.krakout.RunningGame.find;
import static com.draverel.krakout.RunningGame.frames;
import static com.draverel.krakout.RunningGame.isRunning;
import static com.draverel.krakout.RunningGame.key;
import static com.draverel.krakout.RunningGame.runOnGl;
import static com.draverel.krakout.RunningGame.screen;
import static com.draverel.krakout.RunningGame.start;
import static com.draverel.krakout.RunningGame.waitFor;
import static com.draverel.krakout.RunningGame.waitForScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MainMenuQuitAndIdleTest {
    @BeforeClass
    public static void startGame() {
        start();
        waitForScreen(MainMenu.class, 30);
        frames(120);
    }

    @Test
    public void aQuietMenuShowsTheLogoScreenAndComesBack() {
        // 46 s without input pass in one frame
        runOnGl(() -> screen().render(46f));
        waitForScreen(ScreenIntroCodebase.class, 10);
        waitForScreen(MainMenu.class, 20);
    }

    @Test
    public void zBackAsksAndQuitEndsTheProgram() {
        waitForScreen(MainMenu.class, 20);
        frames(60);
        runOnGl(() -> key(Input.Keys.ESCAPE));
        frames(90);
        runOnGl(() -> {
            assertEquals(1, find(DialogQuit.class, d -> true).size());
            click(find(DialogQuit.class, d -> true).get(0).getButtonTable().getChildren().get(0));
        });
        waitFor(() -> !isRunning(), 20);
        assertFalse(isRunning());
    }
}
