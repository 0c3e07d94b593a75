/*
 * Checks the instructions screen opened from the main menu, covering key scrolling and the three
 * ways to close it. Then it checks two calls outside the menus: TranslateExporter writing
 * locale.csv, and ScreenTests drawing. The tests run in name order on one game, and test a ends
 * back on MainMenu.
 */
package com.draverel.krakout.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.utils.ScreenUtils;
import com.draverel.krakout.input.KrakoutInput;
import com.draverel.krakout.locale.KLocale;
import com.draverel.krakout.main.Krakout;
import com.draverel.krakout.ui.ButtonImageButton;
import com.draverel.krakout.utils.TranslateExporter;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Properties;
import java.util.Set;
import java.util.TreeSet;

import static com.draverel.krakout.RunningGame.*;
import static org.junit.Assert.*;

/** The instructions (ScreenInformation), then the calls a caller may make: the translation export and the test screen. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class InstructionsAndPublicCallsTest {
    @BeforeClass
    public static void startGame() {
        start();
    }

    /**
     * Waits for MainMenu, clicks the Instructions button, then waits for ScreenInformation.
     */
    private static void openInstructions() {
        waitForScreen(MainMenu.class, 20);
        settle();
        runOnGl(() -> click(button(KLocale.get("label.instructions"))));
        waitForScreen(ScreenInformation.class, 10);
        settle();
    }

    private static float scrolled() {
        // Scroll of the first ScrollPane on the stage, where 0 is the top.
        return onGl(() -> find(ScrollPane.class, p -> true).get(0).getScrollY());
    }

    @Test
    public void aInstructionsOpenScrollAndCloseWithBackFireOrItsButton() {
        openInstructions();
        assertEquals(0, scrolled(), 0);
        // Key down and key up are sent separately, so Down is held for thirty frames before
        // release.
        runOnGl(() -> Gdx.input.getInputProcessor().keyDown(Input.Keys.DOWN));
        frames(30);
        runOnGl(() -> Gdx.input.getInputProcessor().keyUp(Input.Keys.DOWN));
        float down = scrolled();
        assertTrue(down > 0);
        screenshot("instructions");
        runOnGl(() -> Gdx.input.getInputProcessor().keyDown(Input.Keys.UP));
        frames(10);
        runOnGl(() -> Gdx.input.getInputProcessor().keyUp(Input.Keys.UP));
        // Ten frames of Up must scroll back part of the way.
        assertTrue(scrolled() < down);

        runOnGl(() -> key(Input.Keys.ESCAPE));
        openInstructions();
        // Fire closes the instructions too, returning to MainMenu where openInstructions waits.
        runOnGl(() -> key(Input.Keys.SPACE));
        // its close button shows on a touch screen (a host may declare one)
        runOnGl(() -> KrakoutInput.getInstance().setTouchScreenForceEnable(true));
        openInstructions();
        runOnGl(() -> {
            // Touch mode is switched off again before the click, so later tests run without it.
            KrakoutInput.getInstance().setTouchScreenForceEnable(false);
            click(find(ButtonImageButton.class, b -> true).get(0));
        });
        waitForScreen(MainMenu.class, 10);
    }

    @Test
    public void bTranslationExportWritesEveryKeyOfTheBundle() throws Exception {
        runOnGl(TranslateExporter::export);
        Properties bundle = new Properties();
        try (InputStream in = getClass().getResourceAsStream("/locale/loc.properties")) {
            bundle.load(new java.io.InputStreamReader(in, StandardCharsets.UTF_8));
        }
        // Rows end in CRLF, and row 0 is the header.
        String[] rows = new String(Files.readAllBytes(Paths.get("locale.csv")), StandardCharsets.UTF_8).split("\r\n");
        assertEquals("Key;Value;", rows[0]);
        Set<String> keys = new TreeSet<>();
        for (String row : Arrays.copyOfRange(rows, 1, rows.length)) {
            // The key is everything before the first ';', so a key containing ';' would be cut
            // short.
            String key = row.substring(0, row.indexOf(';'));
            // The rest of the row must be ;"value"; with the value as KLocale returns it.
            assertEquals(key, ";\"" + KLocale.get(key) + "\";", row.substring(key.length()));
            keys.add(key);
        }
        // Sets compare without order, so the rows may come in any order but must hold every bundle
        // key and no other.
        assertEquals(bundle.stringPropertyNames(), keys);
    }

    @Test
    public void cTheTestScreenCanBeShownAndRenders() {
        runOnGl(() -> {
            Krakout game = (Krakout) Gdx.app.getApplicationListener();
            game.setScreen(new ScreenTests(game));
        });
        frames(30);
        screenshot("test-screen");
        // its red square outline is drawn
        byte[] px = onGl(() -> {
            // Renders once more inside the same GL call, so the framebuffer read right after holds
            // this screen's drawing.
            Gdx.app.getApplicationListener().render();
            return ScreenUtils.getFrameBufferPixels(true);
        });
        int red = 0;
        // Pixels are RGBA, four bytes each. A strong red pixel has R above 200 and G and B below
        // 60.
        for (int i = 0; i < px.length; i += 4) if ((px[i] & 0xff) > 200 && (px[i + 1] & 0xff) < 60 && (px[i + 2] & 0xff) < 60) red++;
        assertTrue(red > 100);
    }
}
