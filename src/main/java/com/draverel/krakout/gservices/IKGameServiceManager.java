/*
 * Contract for a platform game-services backend: session lifecycle, achievements, leaderboard
 * score submission, counted game events and access to a global leaderboard.
 */
package com.draverel.krakout.gservices;

import com.draverel.krakout.main.Krakout;

public interface IKGameServiceManager {
    /**
     * Event IDs passed as eventID to submitEvent. Each constant has a distinct value from 1 to 11.
     */
    final int EVENT_CREATE_LEVEL_SET =1;
    final int EVENT_CREATE_LEVEL = 2;
    final int EVENT_SEND_LEVEL_SET = 3;
    final int EVENT_GET_LEVEL_SET = 4;
    final int EVENT_BUY_COINS_LIVE = 5;
    final int EVENT_BUY_COINS_CONTINUE = 6;
    final int EVENT_BUY_COINS_ALIENS = 7;
    final int EVENT_BUY_COINS_BLOCKS = 8;
    final int EVENT_BUY_COINS_STORAGE = 9;

    final int EVENT_TEASER_GAME_PLAY = 10;
    final int EVENT_TEASER_GAME_SKIP = 11;

    boolean unlockAchievement(int achievementID );
    boolean incrementalAchievement(int achievementID, int steps );
    boolean submitToLeaderboard(long score );

    public void submitEvent( int eventID, int count );
    void        setListener(Krakout krakout);
    void        initGameServiceClient();
    void        resumeSession();
    void        pauseSession();
    void        shutdownGameServiceClient();
    boolean     isGameServiceSessionActive();
    String getName();
    void update();

    boolean isGlobalLeaderboardEnabled();
    boolean isGlobalAchievementsEnabled();

    /**
     * Returns the GlobalLeaderboard whose pages and update counter the game reads.
     */
    GlobalLeaderboard getGlobalLeaderboard();
}
