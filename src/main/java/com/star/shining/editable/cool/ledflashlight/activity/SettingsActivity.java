/*
 * Shows the preference screen inflated from R.xml.settings; PreferenceActivity stores each change
 * in the default shared preferences, where SettingsUtil reads it back.
 */
package com.star.shining.editable.cool.ledflashlight.activity;

import android.os.Bundle;
import android.preference.PreferenceActivity;

import com.star.shining.editable.cool.ledflashlight.R;

/**
 * The app's settings screen: the click-sound switch, read by SettingsUtil.
 */
public class SettingsActivity extends PreferenceActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.settings);
    }
}
