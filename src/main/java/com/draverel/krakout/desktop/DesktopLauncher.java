package com.draverel.krakout.desktop;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.draverel.krakout.base.KGlobal;
import com.draverel.krakout.goodies.AchievementManager;
import com.draverel.krakout.main.Krakout;

/**
 * Desktop start: the game in an LWJGL3 window, joined as the Android activities join it, without
 * a store, ads or game service. Game files are written to the working directory.
 */
public class DesktopLauncher {
    public static void main(String[] arg) {
        Krakout game = new Krakout();
        game.mCanFullScreen = true;
        KGlobal.getInstance().setAchievementManager(new AchievementManager(true, true));

        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setTitle(Krakout.TITLE);
        config.setForegroundFPS(60);
        new Lwjgl3Application(game, config);
    }
}
