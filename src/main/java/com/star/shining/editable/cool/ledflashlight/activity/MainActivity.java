/*
 * Hosts the flashlight and screen-light sides as two fragments stacked in the content frame and
 * swaps which one is shown. Both are created once in onCreate. openWriteSettings is the only place
 * that swaps them: it stops the outgoing side and makes it unclickable, then shows the incoming
 * side and restarts it. openSettings opens the settings screen.
 */
package com.star.shining.editable.cool.ledflashlight.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

import com.star.shining.editable.cool.ledflashlight.fragment.FlashlightFragment;
import com.star.shining.editable.cool.ledflashlight.fragment.ScreenlightFragment;

/**
 * Holds both sides at once, the flashlight in front and the screen light hidden, and turns
 * between them.
 */
public class MainActivity extends Activity {

    private FlashlightFragment flashlightFragment;
    private ScreenlightFragment screenlightFragment;
    /**
     * True while the screen-light fragment is in front. Only openWriteSettings flips it, reading
     * it first to pick what to stop and then, after the flip, what to show.
     */
    private boolean screenlightShown = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        flashlightFragment = new FlashlightFragment();
        screenlightFragment = new ScreenlightFragment();
        // commit is applied later on the main loop, so the fragments have no views yet here; the
        // clickable flag therefore waits for onPostCreate.
        getFragmentManager().beginTransaction()
                .add(android.R.id.content, flashlightFragment)
                .add(android.R.id.content, screenlightFragment)
                .hide(screenlightFragment)
                .commit();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Both fragments have their views by now.
        screenlightFragment.setClickable(false);
    }

    public void openSettings() {
        startActivity(new Intent(this, SettingsActivity.class));
    }

    public boolean hasWriteSettings() {
        return Settings.System.canWrite(this);
    }

    /**
     * The screen light needs write-settings access: without it this opens the system's screen
     * that grants it; with it, it turns to the other side.
     */
    public void openWriteSettings() {
        // Returns right after opening the grant screen, so nothing is stopped or swapped until a
        // later call finds access granted.
        if (!hasWriteSettings()) {
            startActivity(new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS,
                    Uri.parse("package:" + getPackageName())));
            return;
        }
        if (screenlightShown) {
            screenlightFragment.reset();
            screenlightFragment.resetScreenLight();
            screenlightFragment.setClickable(false);
            flashlightFragment.setClickable(true);
        } else {
            flashlightFragment.stopAll();
            flashlightFragment.setClickable(false);
            screenlightFragment.setClickable(true);
        }
        // Flipped before the transaction so the ternaries below already name the incoming side:
        // from false, screenlightFragment is shown and flashlightFragment hidden.
        screenlightShown = !screenlightShown;
        // commitNow applies the swap at once, so the restart calls below run with the incoming
        // side already shown.
        getFragmentManager().beginTransaction()
                .show(screenlightShown ? screenlightFragment : flashlightFragment)
                .hide(screenlightShown ? flashlightFragment : screenlightFragment)
                .commitNow();
        if (screenlightShown) {
            screenlightFragment.restart();
        } else {
            flashlightFragment.restartLight();
        }
    }
}
