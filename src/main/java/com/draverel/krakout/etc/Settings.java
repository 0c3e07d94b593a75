/*
 * Keeps the game's user options in one lazily created instance, loading each from KrakoutUserData
 * under its own key on the first getInstance call and writing every persisted setter's value
 * straight back. Getters only read the in-memory fields, so values stored elsewhere after loading
 * are not picked up. Apart from the options, it keeps timestamps for a coin-ad cooldown and a
 * review-prompt delay, and a one-time first-start flag; these are read from and written to
 * KrakoutUserData directly on each call.
 */
package com.draverel.krakout.etc;

import com.draverel.krakout.base.KrakoutUserData;

import java.util.Locale;

public class Settings
{
    private static final String SETTINGS_BAT_ON_LEFT = "%sk#kaDEWK3";
    private static final String SETTINGS_SOUND_FX_ENABLE = "(#KDHGsdf9$";
    private static final String SETTINGS_MUSIC_ENABLE = "57DWV&4;oasdf)#";
    private static final String SETTINGS_BALL_SPEED = "3asldf))DFDFD";
    private static final String SETTINGS_DUAL_SPEED_SLOW = "ONDDLE3fadsadf";
    private static final String SETTINGS_DUAL_SPEED_FAST = "as:KJ0){aksjd3";
    private static final String SETTINGS_INERTIA = "{_-asd}asdf#aa";
    private static final String SETTINGS_FULL_SCREEN = "asd%eakrj%kaoeiu0";
    private static final String SETTINGS_LANGUAGE = "asdfww93plangi&3*u0";
    private static final String SETTINGS_FIRST_START_DONE = "sdfaswjlkajsde302j";
    private static final String SETTINGS_DELAY_ADS_COIN_TIME = "ssasdeedelay*329aae#";
    private static final String SETTINGS_LAST_ADS_COIN_TIME = "ssad3Ads3c01n$tlm#";
    private static final String SETTINGS_NEXT_ASK_REVIEW = "saksre3434vi34ew#";
    /**
     * The single shared instance; it stays null until the first getInstance call.
     */
    private static Settings mSettings = null;
    private boolean mBatOnLeft = false;
    private boolean mSoundFXEnabled = true;
    private boolean mMusicEnabled = false;
    private int mBallSpeed = 4;
    private int mDualSpeedSlow = 3;
    private int mDualSpeedFast = 5;
    private int mInertia = 4;
    /**
     * Held only in memory: no settings key is written for it, so it resets to false each time the
     * instance is created.
     */
    private boolean mBeeON = false;
    private boolean mFullScreen = true;
    /**
     * Index of the interface language: 0 is the default, 1 is "lt" and 2 is "ru". getLanguage and
     * setLanguage map the same three cases.
     */
    private int mLanguage = 0;

    /**
     * Builds the instance on the first call and then returns the same object. Each field is read
     * with a default that applies when its key has never been stored.
     */
    public static Settings getInstance()
    {
        if(mSettings != null)
        {
            return mSettings;
        }

        mSettings = new Settings();
        mSettings.mBatOnLeft = KrakoutUserData.getInstance().getBooleanSettings(SETTINGS_BAT_ON_LEFT,false);
        mSettings.mSoundFXEnabled = KrakoutUserData.getInstance().getBooleanSettings(SETTINGS_SOUND_FX_ENABLE,true);
        mSettings.mMusicEnabled = KrakoutUserData.getInstance().getBooleanSettings(SETTINGS_MUSIC_ENABLE,true);
        mSettings.mBallSpeed = KrakoutUserData.getInstance().getIntegerSettings(SETTINGS_BALL_SPEED,4);
        mSettings.mDualSpeedSlow = KrakoutUserData.getInstance().getIntegerSettings(SETTINGS_DUAL_SPEED_SLOW,3);
        mSettings.mDualSpeedFast = KrakoutUserData.getInstance().getIntegerSettings(SETTINGS_DUAL_SPEED_FAST,5);
        mSettings.mInertia = KrakoutUserData.getInstance().getIntegerSettings(SETTINGS_INERTIA,4);
        mSettings.mFullScreen = KrakoutUserData.getInstance().getBooleanSettings(SETTINGS_FULL_SCREEN,true);
        // Reading -1 as the default marks a language that was never chosen, because every stored
        // value is 0, 1 or 2.
        mSettings.mLanguage = KrakoutUserData.getInstance().getIntegerSettings(SETTINGS_LANGUAGE, -1);

        // The first time, the language comes from the device locale and is saved, so later starts
        // keep it even if the locale changes. For example, a "ru" locale stores 2, and a "de"
        // locale stores 0.
        if(mSettings.mLanguage < 0)
        {
            String language = Locale.getDefault().getLanguage();

            switch (language)
            {
                case "lt": mSettings.mLanguage = 1; break;
                case "ru": mSettings.mLanguage = 2; break;
                default: mSettings.mLanguage = 0; break;
            }

            KrakoutUserData.getInstance().setIntegerSettings(SETTINGS_LANGUAGE, mSettings.mLanguage);
        }

        return mSettings;
    }

    public boolean isBatOnLeft()
    {
        return mBatOnLeft;
    }
    public void setBatOnLeft(boolean pValue)
    {
        mBatOnLeft = pValue;
        KrakoutUserData.getInstance().setBooleanSettings(SETTINGS_BAT_ON_LEFT,mBatOnLeft);
    }

    public void setSoundFXEnable(boolean pValue)
    {
        mSoundFXEnabled = pValue;
        KrakoutUserData.getInstance().setBooleanSettings(SETTINGS_SOUND_FX_ENABLE,mSoundFXEnabled);
    }
    public boolean isSoundFXEnable()
    {
        return mSoundFXEnabled;
    }

    public void setMusicEnable(boolean pValue)
    {
        mMusicEnabled = pValue;
        KrakoutUserData.getInstance().setBooleanSettings(SETTINGS_MUSIC_ENABLE,mMusicEnabled);
    }
    public boolean isMusicEnable()
    {
        return mMusicEnabled;
    }

    public int getBallSpeed()
    {
        return mBallSpeed;
    }
    public void setBallSpeed(int pValue)
    {
        mBallSpeed = pValue;
        KrakoutUserData.getInstance().setIntegerSettings(SETTINGS_BALL_SPEED,mBallSpeed);
    }

    public int getDualSpeedSlow()
    {
        return mDualSpeedSlow;
    }
    public void setDualSpeedSlow(int pValue)
    {
        mDualSpeedSlow = pValue;
        KrakoutUserData.getInstance().setIntegerSettings(SETTINGS_DUAL_SPEED_SLOW,mDualSpeedSlow);
    }

    public int getDualSpeedFast()
    {
        return mDualSpeedFast;
    }
    public void setDualSpeedFast(int pValue)
    {
        mDualSpeedFast = pValue;
        KrakoutUserData.getInstance().setIntegerSettings(SETTINGS_DUAL_SPEED_FAST,mDualSpeedFast);
    }

    public int getInertia()
    {
        return mInertia;
    }
    public void setInertia(int pValue)
    {
        mInertia = pValue;
        KrakoutUserData.getInstance().setIntegerSettings(SETTINGS_INERTIA,mInertia);
    }
    public void setFullScreen(boolean pValue)
    {
        mFullScreen = pValue;
        KrakoutUserData.getInstance().setBooleanSettings(SETTINGS_FULL_SCREEN,mFullScreen);
    }

    public boolean getFullScreen()
    {
        return mFullScreen;
    }
    public boolean isBeeON(){return mBeeON;}
    public void setBeeON(boolean pValue){mBeeON = pValue;}
    /**
     * Index 0, and any other index, gives an empty string rather than a language code.
     */
    public String getLanguage()
    {
        String lan = "";

        switch (mLanguage)
        {
            case 1: lan = "lt"; break;
            case 2: lan = "ru"; break;
        }

        return lan;
    }

    /**
     * Any code other than "lt" or "ru" maps to index 0. Returns true, and saves the value, only
     * when the index actually changes; setting the current language again returns false and writes
     * nothing.
     */
    public boolean setLanguage(String pLang)
    {
        int lang = 0;

        switch (pLang)
        {
            case "lt": lang = 1; break;
            case "ru": lang = 2; break;
        }

        if(lang != mLanguage)
        {
            mLanguage = lang;
            KrakoutUserData.getInstance().setIntegerSettings(SETTINGS_LANGUAGE, mLanguage);

            return true;
        }

        return false;
    }

    public boolean isDebugPhysicRender()
    {
        return false;
    }

    /**
     * Stores now as the last purchase time and sets the next cooldown length. Both times are
     * reduced to an hour of the day (millis / 3600000 % 24), and only the hours are compared. When
     * the new hour is at most 6 after the old one, a stored delay of up to 21600000 ms (6 hours)
     * grows by half, for example 30000 to 45000. Otherwise the delay goes back to 30000 ms.
     */
    public void setLastCoinAdsBuyTime()
    {
        long lastBuyTime = KrakoutUserData.getInstance().getLongSettings(SETTINGS_LAST_ADS_COIN_TIME,0);
        long timeNow = System.currentTimeMillis();
        long delta = timeNow/3600000%24 - lastBuyTime/3600000%24;

        KrakoutUserData.getInstance().setLongSettings(SETTINGS_LAST_ADS_COIN_TIME, timeNow);

        long delay = 30000;

        if(delta <= 6)
        {
            long lastDelay = KrakoutUserData.getInstance().getLongSettings(SETTINGS_DELAY_ADS_COIN_TIME, 0);

            if(lastDelay <= 21600000)
            {
                delay = (long)(((float)lastDelay) * 1.5f);
            }
        }

        KrakoutUserData.getInstance().setLongSettings(SETTINGS_DELAY_ADS_COIN_TIME, delay);
    }

    /**
     * Returns the milliseconds still left in the cooldown: the stored delay minus the time since
     * the last purchase. For example, a 45000 ms delay with 10000 ms elapsed gives 35000. The
     * result is negative once the wait is over, and it is 0 when the hour-of-day gap is over 6.
     */
    public long getLastCoinAdsBuyTime()
    {
        long lastBuyTime = KrakoutUserData.getInstance().getLongSettings(SETTINGS_LAST_ADS_COIN_TIME,0);
        long timeNow = System.currentTimeMillis();
        long delta = timeNow/3600000%24 - lastBuyTime/3600000%24;

        if(delta > 6)
        {
            return 0;
        }

        long delay = KrakoutUserData.getInstance().getLongSettings(SETTINGS_DELAY_ADS_COIN_TIME, 0);

        return delay - (timeNow - lastBuyTime);
    }

    /**
     * Stores an absolute time that is pTimeInHours hours from now. getLaterAskReviwTime measures
     * against it.
     */
    public void setLaterAskReviwTime(int pTimeInHours)
    {
        long askLaterTime = System.currentTimeMillis() + pTimeInHours * 3600 * 1000;

        KrakoutUserData.getInstance().setLongSettings(SETTINGS_NEXT_ASK_REVIEW, askLaterTime);
    }

    /**
     * Milliseconds until the stored time. A negative value means that time has passed; if nothing
     * was stored, the default of 0 makes it strongly negative.
     */
    public long getLaterAskReviwTime()
    {
        long laterAskTime = KrakoutUserData.getInstance().getLongSettings(SETTINGS_NEXT_ASK_REVIEW,0);

        return laterAskTime - System.currentTimeMillis();
    }

    /**
     * Returns true only on the first call ever, because the call also persists the flag. A second
     * call, even in the same session, returns false, so the caller must keep the result if it
     * needs it more than once.
     */
    public boolean isFirstStart()
    {
        if(!KrakoutUserData.getInstance().getBooleanSettings(SETTINGS_FIRST_START_DONE, false))
        {
            KrakoutUserData.getInstance().setBooleanSettings(SETTINGS_FIRST_START_DONE, true);
            return true;
        }

        return false;
    }

}
