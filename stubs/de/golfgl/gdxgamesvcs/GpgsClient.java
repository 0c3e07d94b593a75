package de.golfgl.gdxgamesvcs;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;

import de.golfgl.gdxgamesvcs.achievement.IAchievement;
import de.golfgl.gdxgamesvcs.achievement.IFetchAchievementsResponseListener;
import de.golfgl.gdxgamesvcs.leaderboard.IFetchLeaderBoardEntriesResponseListener;
import de.golfgl.gdxgamesvcs.leaderboard.ILeaderBoardEntry;

/**
 * Stand-in for gdx-gamesvcs-android-gpgs's GpgsClient (it needs Google Play Games services, which
 * only Google's Maven repository serves), built on gdx-gamesvcs-core's NoGameServiceClient.
 * A plain stand-in: resuming the session connects at once (onConnected), and a result that comes
 * back RESULT_OK through onActivityResult connects a paused session. Its service side is this
 * object's memory: the best submitted score per leaderboard, the unlocked and incremented
 * achievements, the event totals (logged under the tag "GpgsClient"); the fetches answer with that.
 * There is one player, named after the device model.
 */
public class GpgsClient extends NoGameServiceClient {
    private final ObjectMap<String, Long> mScores = new ObjectMap<>();
    private final ObjectMap<String, Float> mAchievements = new ObjectMap<>();
    private final ObjectMap<String, Integer> mEvents = new ObjectMap<>();

    /**
     * Ignores both arguments, whereas the real client sets up its Google Play Games connection
     * here.
     */
    public GpgsClient initialize(AndroidApplication context, boolean enableDriveAPI) {
        return this;
    }

    public void onConnected(Bundle connectionHint) {
        connected = true;
        if (gsListener != null) gsListener.gsOnSessionActive();
    }

    @Override
    public boolean connect(boolean silent) {
        if (!connected) onConnected(null);
        return true;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // requestCode is ignored, so any RESULT_OK connects, whereas the real client reacts only
        // to its own sign-in request.
        if (resultCode == Activity.RESULT_OK) connect(false);
    }

    @Override
    public String getPlayerDisplayName() {
        return connected ? Build.MODEL : null;
    }

    @Override
    public boolean isFeatureSupported(GameServiceFeature feature) {
        return feature == GameServiceFeature.FetchLeaderBoardEntries || feature == GameServiceFeature.FetchAchievements
                || feature == GameServiceFeature.SubmitEvents;
    }

    @Override
    public boolean submitToLeaderboard(String leaderboardId, long score, String tag) {
        if (!connected) return false;
        // The tag is dropped, so a fetched entry's score tag reads as null.
        if (score > mScores.get(leaderboardId, Long.MIN_VALUE)) mScores.put(leaderboardId, score);
        return true;
    }

    @Override
    public boolean fetchLeaderboardEntries(String leaderBoardId, int limit, boolean relatedToPlayer,
                                           IFetchLeaderBoardEntriesResponseListener callback) {
        if (!connected) return false;
        Array<ILeaderBoardEntry> entries = new Array<>();
        // The result holds at most one entry, the stored best, whatever limit above zero or
        // relatedToPlayer is passed.
        if (mScores.containsKey(leaderBoardId) && limit > 0) entries.add(new Entry(getPlayerDisplayName(), mScores.get(leaderBoardId)));
        callback.onLeaderBoardResponse(entries);
        return true;
    }

    @Override
    public boolean unlockAchievement(String achievementId) {
        if (!connected) return false;
        mAchievements.put(achievementId, 1f);
        return true;
    }

    /** Without a step count per achievement, progress is the completionPercentage given. */
    @Override
    public boolean incrementAchievement(String achievementId, int incNum, float completionPercentage) {
        if (!connected) return false;
        mAchievements.put(achievementId, Math.max(mAchievements.get(achievementId, 0f), Math.min(1f, completionPercentage)));
        return true;
    }

    @Override
    public boolean fetchAchievements(IFetchAchievementsResponseListener callback) {
        if (!connected) return false;
        Array<IAchievement> list = new Array<>();
        for (ObjectMap.Entry<String, Float> a : mAchievements) list.add(new Achievement(a.key, a.value));
        callback.onFetchAchievementsResponse(list);
        return true;
    }

    @Override
    public boolean submitEvent(String eventId, int increment) {
        if (!connected) return false;
        mEvents.put(eventId, mEvents.get(eventId, 0) + increment);
        Log.d("GpgsClient", eventId + " " + mEvents.get(eventId));
        return true;
    }

    private static class Entry implements ILeaderBoardEntry {
        private final String mName;
        private final long mScore;

        Entry(String name, long score) {
            mName = name;
            mScore = score;
        }

        @Override public String getFormattedValue() { return String.valueOf(mScore); }
        @Override public long getSortValue() { return mScore; }
        @Override public String getScoreTag() { return null; }
        @Override public String getUserDisplayName() { return mName; }
        @Override public String getUserId() { return null; }
        @Override public String getScoreRank() { return "1"; }
        @Override public String getAvatarUrl() { return null; }
        @Override public boolean isCurrentPlayer() { return true; }
    }

    private static class Achievement implements IAchievement {
        private final String mId;
        private final float mCompletion;

        Achievement(String id, float completion) {
            mId = id;
            mCompletion = completion;
        }

        @Override public String getAchievementId() { return mId; }
        @Override public boolean isAchievementId(String id) { return mId.equals(id); }
        @Override public String getTitle() { return mId; }
        @Override public String getDescription() { return ""; }
        @Override public float getCompletionPercentage() { return mCompletion; }
        @Override public boolean isUnlocked() { return mCompletion >= 1f; }
        @Override public String getIconUrl() { return null; }
    }
}
