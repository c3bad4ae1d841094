/*
 * Reads each setting from the default shared preferences through the application context, so
 * callers need no context of their own.
 */
package com.star.shining.editable.cool.ledflashlight.app;

import android.preference.PreferenceManager;

/**
 * Reads the settings that the settings screen (res/xml/settings.xml) stores.
 */
public class SettingsUtil {

    /**
     * The click sound, on until the user switches it off.
     */
    public static boolean isSoundEnabled() {
        return PreferenceManager.getDefaultSharedPreferences(VApp.getAppContext())
                .getBoolean("sound", true);
    }
}
