/*
 * Checks that every option and bat control survives a restart. The test starts the game, changes
 * every option and bat control, and records what the screens show. It then exits and launches a
 * second JVM whose main opens the options the same way and writes what it sees to restart.txt.
 * shown gives ten entries: seven captions, the full-screen flag, whether main music exists, and
 * the name of the localized atlas file. batControls adds three captions, so both runs compare
 * thirteen lines.
 */
package com.draverel.krakout.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.glutils.FileTextureData;
import com.draverel.krakout.base.KGlobal;
import com.draverel.krakout.desktop.DesktopLauncher;
import com.draverel.krakout.graphics.GameGraphics;
import com.draverel.krakout.locale.KLocale;
import com.draverel.krakout.sound.SoundManager;
import com.draverel.krakout.ui.ButtonTextButton;
import com.draverel.krakout.ui.DialogControllerSetup;
import com.draverel.krakout.ui.DialogLanguageSelect;
import org.junit.Test;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import static com.draverel.krakout.RunningGame.*;
import static org.junit.Assert.*;

/**
 * The options (ScreenOptions) and the bat controls of the controller setup: each one saved in 01.krc
 * and still in force after a restart.
 */
public class OptionsTest {
    /**
     * A file in the working directory, shared by the test and the restarted process; the parent
     * reads it after the child writes it.
     */
    private static final File SHOWN_AFTER_RESTART = new File("restart.txt");

    /**
     * Used by both the test and the restarted main, so both runs reach the options screen through
     * the same main menu click.
     */
    private static void openOptions() {
        waitForScreen(MainMenu.class, 30);
        settle();
        runOnGl(() -> click(button(KLocale.get("label.options"))));
        waitForScreen(ScreenOptions.class, 10);
        settle();
    }

    /** What the options screen shows and what is in force: captions, full screen, main music, localized atlas. */
    private static List<String> shown() throws Exception {
        List<String> shown = new ArrayList<>();
        // Every text button found, in find order; the asserted lists rely on this order being the
        // seven option captions.
        for (ButtonTextButton b : find(ButtonTextButton.class, b -> true)) shown.add(b.getText().toString());
        shown.add("full screen " + Gdx.graphics.isFullscreen());
        // The private field is read by reflection; null means no main music is loaded while music
        // is off.
        shown.add("main music " + (field(SoundManager.getInstance(), "mMainMusic") != null));
        // the localized atlas: its regions start at index 1 of the ui buttons
        shown.add(((FileTextureData) GameGraphics.getInstance().getAtlasRegion(GameGraphics.SEC_UI_BUTTONS, 1)
                .getTexture().getTextureData()).getFileHandle().name());
        return shown;
    }

    /** Opens the controller setup and gives the captions of its bat controls: slow speed, fast speed, inertia. */
    private static List<ButtonTextButton> batControls() {
        runOnGl(() -> click(button(KLocale.get("label.controller_setup"))));
        settle();
        List<ButtonTextButton> controls = onGl(() -> inside(find(DialogControllerSetup.class, d -> true).get(0),
                ButtonTextButton.class, b -> true));
        // The bat controls are the last three text buttons of the dialog; the earlier ones belong
        // to the rest of the setup.
        return controls.subList(controls.size() - 3, controls.size());
    }

    private static List<String> captions(List<ButtonTextButton> buttons) {
        List<String> captions = new ArrayList<>();
        for (ButtonTextButton b : buttons) captions.add(b.getText().toString());
        return captions;
    }

    /**
     * caption is the index of the button that opens the language list; index 5 is the language
     * caption in shown's order.
     */
    private static void choose(int caption, String language) {
        runOnGl(() -> click(find(ButtonTextButton.class, b -> true).get(caption)));
        settle();
        runOnGl(() -> click(inside(find(DialogLanguageSelect.class, d -> true).get(0), ButtonTextButton.class,
                b -> b.getText().toString().equals(KLocale.get("label.language_" + language))).get(0)));
        settle();
    }

    @Test
    public void eachOptionIsSavedAndStillInForceAfterARestart() throws Exception {
        start();
        openOptions();
        List<String> defaults = onGl(OptionsTest::shown);
        assertEquals(List.of(KLocale.L().format("label.the_bal_is_on_the", KLocale.get("label.right")),
                KLocale.L().format("label.music_on_off", KLocale.get("label.on")),
                KLocale.L().format("label.sound_on_off", KLocale.get("label.on")),
                KLocale.L().format("label.ball_speed", 2),
                KLocale.L().format("label.full_screen", KLocale.get("label.on")),
                KLocale.L().format("label.language", KLocale.get("label.language_english")),
                KLocale.get("label.controller_setup"), "full screen true", "main music true", "loc_en_page1.png"), defaults);

        // One click on each of the first five options changes them: right to left, music and sound
        // to off, ball speed 2 to 3, full screen to off; 30 frames pass between clicks.
        for (int option = 0; option < 5; option++) {
            int o = option;
            runOnGl(() -> click(find(ButtonTextButton.class, b -> true).get(o)));
            frames(30);
        }
        choose(5, "russian");
        // Entry 9 is the atlas file name, so Russian and then English check that the atlas follows
        // the language both ways.
        assertEquals("loc_ru_page1.png", onGl(OptionsTest::shown).get(9));
        choose(5, "english");
        assertEquals("loc_en_page1.png", onGl(OptionsTest::shown).get(9));
        choose(5, "lithuanian");
        List<String> chosen = onGl(OptionsTest::shown);
        screenshot("options-chosen");
        // no Lithuanian bundle: the text comes from the root bundle
        assertEquals(Locale.ROOT, onGl(() -> KLocale.L().getLocale()));
        // The expected captions are formatted after the switch, so they come from the same root
        // bundle as the screen.
        assertEquals(List.of(KLocale.L().format("label.the_bal_is_on_the", KLocale.get("label.left")),
                KLocale.L().format("label.music_on_off", KLocale.get("label.off")),
                KLocale.L().format("label.sound_on_off", KLocale.get("label.off")),
                KLocale.L().format("label.ball_speed", 3),
                KLocale.L().format("label.full_screen", KLocale.get("label.off")),
                KLocale.L().format("label.language", KLocale.get("label.language_lithuanian")),
                KLocale.get("label.controller_setup"), "full screen false", "main music false", "loc_lt_page1.png"), chosen);
        List<ButtonTextButton> bat = batControls();
        for (ButtonTextButton b : bat) {
            // One click on each bat control, with 10 frames after each.
            runOnGl(() -> click(b));
            frames(10);
        }
        // The bat captions become entries 10 to 12 of chosen, the same places the restarted run
        // appends them.
        chosen.addAll(onGl(() -> captions(bat)));
        assertEquals(List.of(KLocale.L().format("label.speed_normal", 4), KLocale.L().format("label.speed_fast", 6),
                KLocale.L().format("label.inertia", 5)), chosen.subList(10, 13));
        exit();

        // Deleting the file first keeps a file from an earlier run from passing the comparison.
        SHOWN_AFTER_RESTART.delete();
        Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
                System.getProperty("surefire.test.class.path"), OptionsTest.class.getName()).inheritIO().start();
        boolean ended = p.waitFor(90, TimeUnit.SECONDS);
        // Killed in every case, so a hung child cannot outlive the test; the timeout is then
        // reported by the assert.
        p.destroyForcibly();
        assertTrue(ended);
        // All thirteen lines must match, one by one, what was seen before the exit.
        assertEquals(chosen, Files.readAllLines(SHOWN_AFTER_RESTART.toPath(), StandardCharsets.UTF_8));
    }

    /** The restarted program: opens the options as a user does and writes down what they show. */
    public static void main(String[] args) throws Exception {
        // The game runs on its own daemon thread while this thread drives it, like the test does.
        Thread game = new Thread(() -> DesktopLauncher.main(args));
        game.setDaemon(true);
        game.start();
        try {
            // Waits up to 60 for the application and the game object before using the menu.
            waitFor(() -> Gdx.app != null && KGlobal.getInstance().getGame() != null, 60);
            openOptions();
            List<String> shown = onGl(OptionsTest::shown);
            List<ButtonTextButton> bat = batControls();
            shown.addAll(onGl(() -> captions(bat)));
            Files.write(SHOWN_AFTER_RESTART.toPath(), shown, StandardCharsets.UTF_8);
        } finally {
            // Exiting in finally ends the child even when a step throws; then the file is missing
            // or short and the parent's comparison fails.
            System.exit(0);
        }
    }
}
