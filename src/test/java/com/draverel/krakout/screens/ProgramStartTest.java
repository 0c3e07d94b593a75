/*
 * Starts the game, waits for the main menu, saves a screenshot, and then checks on the GL thread
 * what the menu shows. It checks that every atlas region of every section exists, that four menu
 * text buttons have labels with width, and that exactly three image buttons are visible at scale
 * 1.
 */
package com.draverel.krakout.screens;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.draverel.krakout.graphics.GameGraphics;
import com.draverel.krakout.locale.KLocale;
import com.draverel.krakout.ui.ButtonImageButton;
import org.junit.Test;

import static com.draverel.krakout.RunningGame.button;
import static com.draverel.krakout.RunningGame.find;
import static com.draverel.krakout.RunningGame.onGl;
import static com.draverel.krakout.RunningGame.screenshot;
import static com.draverel.krakout.RunningGame.settle;
import static com.draverel.krakout.RunningGame.start;
import static com.draverel.krakout.RunningGame.waitForScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class ProgramStartTest {
    @Test
    public void startsWithTheIntroAndShowsTheWholeMainMenu() {
        start();
        waitForScreen(MainMenu.class, 30);
        settle();
        screenshot("main-menu");
        onGl(() -> {
            for (TextureAtlas.AtlasRegion[] section : GameGraphics.getInstance().getAtlasRegions()) {
                for (TextureAtlas.AtlasRegion region : section) assertNotNull(region);
            }
            for (String label : new String[]{"label.start_game", "label.make_game", "label.options", "label.instructions"}) {
                // A label width above zero shows that the caption was laid out with text.
                assertTrue(button(KLocale.get(label)).getLabel().getWidth() > 0);
            }
            assertEquals(3, find(ButtonImageButton.class, b -> b.getWidth() > 0 && b.getScaleX() == 1).size());
            // The block returns a value because onGl hands back the call's result.
            return null;
        });
    }
}
