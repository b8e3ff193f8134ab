package com.syterel.volumebooster.gcm_notification;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Reads the app's default SharedPreferences.
 */
public class PreferencesUtils {
    private final SharedPreferences prefs;

    private PreferencesUtils(Context context) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * Returns a new wrapper on every call; nothing is cached here.
     */
    public static PreferencesUtils getInstance(Context context) {
        return new PreferencesUtils(context);
    }

    /** The stored string, or "" when nothing is stored under key. */
    public String getPrefString(String key) {
        // A missing key and a stored empty string both give "", so callers cannot tell them apart.
        return prefs.getString(key, "");
    }
}
