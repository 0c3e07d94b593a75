/*
 * Tests the main-menu review prompt on a newly created phone activity, with user data reloaded
 * from the file before each test. menu(n) records n completed arcade levels, opens a new MainMenu
 * and renders it past the prompt's delay, then returns any DialogAskForReview on its stage.
 * answer() picks a result as the dialog's button would. The threshold is 50 levels: 49 shows
 * nothing. OK, Later and Don't ask again each leave a state that later menus check.
 */
package com.draverel.krakout.android;

import com.draverel.krakout.RunningGame;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.draverel.krakout.base.KGlobal;
import com.draverel.krakout.etc.Settings;
import com.draverel.krakout.gservices.MainReviewManager;
import com.draverel.krakout.main.Krakout;
import com.draverel.krakout.screens.MainMenu;
import com.draverel.krakout.ui.DialogAskForReview;

import java.lang.reflect.Method;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The review prompt of the main menu, shown 5 s after it opens once MainReviewManager.isTimeToGetReview holds. */
@RunWith(RobolectricTestRunner.class)
public class ReviewPromptTest {
    private Krakout game;

    @Before
    public void create() throws Exception {
        // Reloading the user data before the activity starts keeps answers from earlier tests out
        // of this one.
        AndroidHost.reloadUserData();
        AndroidHost.create(KrakoutChallenge.class);
        game = KGlobal.getInstance().getGame();
    }

    /** A new main menu, open for 5 s: the prompt it shows, or null. */
    private DialogAskForReview menu(int arcadeLevelsDone) throws Exception {
        KGlobal.getInstance().getGameStatistics().setArcadeLevelsComplete(arcadeLevelsDone);
        // A new MainMenu every call, so its 5 s wait starts again.
        game.setScreen(new MainMenu(game, false));
        game.getScreen().render(0.1f);
        // The frames of 0.1 s and 5 s together add up to 5.1 s, past the wait, so a due prompt is
        // on the stage.
        game.getScreen().render(5f);
        // Only the stage's top-level actors are searched.
        for (Actor a : RunningGame.<Stage>field(game.getScreen(), "mStage").getActors())
            if (a instanceof DialogAskForReview) return (DialogAskForReview) a;
        return null;
    }

    /** What the prompt's button does. */
    private static void answer(Dialog prompt, int result) throws Exception {
        // Dialog.result(Object) is not public, so it is called by reflection with the boxed result
        // code.
        Method m = Dialog.class.getDeclaredMethod("result", Object.class);
        m.setAccessible(true);
        m.invoke(prompt, result);
    }

    @Test
    public void noPromptBeforeExpertIsReached() throws Exception {
        assertNull(menu(49));
    }

    @Test
    public void okOpensTheStorePage() throws Exception {
        // At 50 levels the prompt appears; OK starts a view intent on the app's market page and
        // marks the app reviewed.
        answer(menu(50), DialogAskForReview.RETURN_OK);
        Intent review = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, review.getAction());
        assertEquals(Uri.parse("market://details?id=com.draverel.krakout"), review.getData());
        assertTrue(MainReviewManager.getInstance().isReviewed());
        // Once reviewed, a new menu at 50 levels shows no prompt.
        assertNull(menu(50));
    }

    @Test
    public void laterWaits() throws Exception {
        answer(menu(50), DialogAskForReview.RETURN_LATER);
        assertNull(menu(50));
        // With the stored later time set to 0, the next menu shows the prompt again.
        Settings.getInstance().setLaterAskReviwTime(0);
        assertNotNull(menu(50));
    }

    @Test
    public void neverBlocks() throws Exception {
        answer(menu(50), DialogAskForReview.RETURN_DON_ASK_AGAIN);
        // Even with an empty review manager and the later time cleared, no prompt returns after
        // "don't ask again".
        MainReviewManager.getInstance().setReviewManager(() -> {});
        Settings.getInstance().setLaterAskReviwTime(0);
        assertNull(menu(50));
    }
}
