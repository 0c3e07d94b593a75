/*
 * Loads one I18NBundle from the internal files under locale/loc for a single Locale and serves
 * localized strings from it. The instance is created lazily on first use, with the language taken
 * from Settings. setLocale rebuilds the bundle for a new language. The static L and get read the
 * current bundle, and get turns any lookup exception into a debug log line and an empty string.
 */
package com.draverel.krakout.locale;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.I18NBundle;
import com.draverel.krakout.etc.Settings;

import java.util.Locale;

public class KLocale
{

    private static KLocale mInstance = null;
    private Locale mLocale;
    private I18NBundle mLocBundle;

    public static KLocale getInsance()
    {
        if (mInstance == null)
        {
            mInstance = new KLocale();
            // The locale is set before init because init reads mLocale to pick the bundle.
            mInstance.mLocale = new Locale(Settings.getInstance().getLanguage());
            mInstance.init();
        }
        return mInstance;
    }

    private KLocale()
    {
    }

    public void setLocale(final String language)
    {
        mLocale = new Locale(language);
        // The bundle is reloaded at once, so later L or get calls return strings in the new
        // language.
        init();
    }

    private void init()
    {
        mLocBundle = I18NBundle.createBundle(Gdx.files.internal("locale/loc"), mLocale);
    }

    public static I18NBundle L()
    {
        return getInsance().mLocBundle;
    }

    public static String get(String key)
    {
        try
        {
            return getInsance().mLocBundle.get(key);
        } catch (Exception ex)
        {
            Gdx.app.debug("KLocale get exception: ", ex.getMessage());
            return "";
        }
    }
}
