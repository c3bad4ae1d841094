/*
 * Tests MainActivity's turn between sides, its write-settings check, the settings screen with its
 * click-sound preference, and that the ad proxy activity is declared and starts.
 */
package com.star.shining.editable.cool.ledflashlight;

import android.app.AppOpsManager;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Process;
import android.preference.PreferenceActivity;
import android.provider.Settings;
import android.view.View;
import android.widget.ListView;

import com.lanravex.xactivity.PuttyActivity;
import com.star.shining.editable.cool.ledflashlight.activity.SettingsActivity;
import com.star.shining.editable.cool.ledflashlight.app.SettingsUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends AppTest {

    @Test
    public void turnWithoutWriteSettingsAccessOpensTheSystemScreen() {
        // Denying the write-settings app op makes hasWriteSettings return false.
        activity.getSystemService(AppOpsManager.class).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS,
                Process.myUid(), activity.getPackageName(), AppOpsManager.MODE_ERRORED);
        tap(view(R.id.iv_turn));

        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, opened.getAction());
        assertEquals("package:" + activity.getPackageName(), opened.getDataString());
        // Without access nothing turns: the flashlight side stays shown and the screen side stays
        // hidden.
        assertTrue(view(R.id.rl_switch).isShown());
        assertFalse(view(R.id.iv_warn).isShown());
    }

    @Test
    public void turnBringsTheScreenLightAndTurningBackTheSameTorch() {
        // 80 stands as the user's brightness, which turning back must restore.
        Settings.System.putInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 80);
        assertFalse(view(R.id.iv_warn).isClickable());
        // The torch is lit first, to check that the turn puts it out and the turn back lights it
        // again.
        tap(view(R.id.rl_switch));
        tap(view(R.id.iv_turn));

        assertFalse(torch());
        assertFalse(view(R.id.rl_switch).isShown());
        assertFalse(view(R.id.rl_switch).isClickable());
        // The ad wrapper is gone on the screen side and visible again after turning back.
        assertEquals(View.GONE, view(R.id.rl_adwrapper).getVisibility());
        assertTrue(view(R.id.iv_warn).isClickable());
        View light = view(R.id.view_screen_light);
        assertTrue(light.isShown());
        assertEquals(Color.WHITE, ((ColorDrawable) light.getBackground()).getColor());
        // 255 is LightManager's full brightness, set when the screen side lights white.
        assertEquals(255, brightness());

        tap(view(R.id.iv_set_screen));
        assertEquals(SettingsActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        tap(view(R.id.iv_turn_screen));
        assertTrue(torch());
        assertTrue(view(R.id.rl_switch).isShown());
        assertTrue(view(R.id.rl_switch).isClickable());
        assertEquals(View.VISIBLE, view(R.id.rl_adwrapper).getVisibility());
        assertFalse(view(R.id.iv_warn).isClickable());
        assertEquals(80, brightness());
        // The turn back must log a show of the home_button ad.
        assertTrue(ShadowLog.getLogsForTag("XProxyAd").stream().anyMatch(log -> log.msg.equals("show home_button")));
    }

    @Test
    public void settingsScreenSwitchesTheClickSound() {
        tap(view(R.id.iv_set));
        Intent opened = shadowOf(activity).getNextStartedActivity();
        // The settings screen is built from the intent the tap started, so the test runs the
        // screen the tap asked for.
        PreferenceActivity settings = Robolectric.buildActivity(SettingsActivity.class, opened).setup().get();
        // The sound is on by default when nothing is stored.
        assertTrue(SettingsUtil.isSoundEnabled());

        ListView list = settings.getListView();
        // Clicking the first preference row switches the sound off.
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertFalse(SettingsUtil.isSoundEnabled());
    }

    @Test
    public void adProxyActivityIsDeclaredAndOpens() throws Exception {
        assertNotNull(activity.getPackageManager().getActivityInfo(new ComponentName(activity, PuttyActivity.class), 0));
        // The proxy activity must stay open after setup and not finish at once.
        assertFalse(Robolectric.buildActivity(PuttyActivity.class).setup().get().isFinishing());
    }
}
