/*
 * show lights the given view with a colour cycle driven by a Runnable on the main loop and raises
 * the system brightness to full. hide and detach make the view gone and write the saved brightness
 * back. One shared instance holds the view, the current blinker and the user's brightness, which
 * is read only on the first raise after a restore.
 */
package common;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Color;
import android.provider.Settings;
import android.view.View;

import util.TaskRunner;

/**
 * The screen light, one for the app: lights a view over the screen in a mode's way and holds
 * the screen brightness at full through the system setting while it is lit, keeping the user's
 * brightness to give back.
 */
public class LightManager {

    /**
     * Milliseconds each colour of a blinking mode holds.
     */
    private static final long BLINK = 500;
    private static final int FULL_BRIGHTNESS = 255;
    private static LightManager instance;

    private View view;
    private Runnable blinker;
    /**
     * -1 means nothing is saved. The first raise sets it and restoreBrightness clears it, so
     * repeated show calls keep the brightness from before the first one.
     */
    private int userBrightness = -1;
    private int userBrightnessMode;

    public static LightManager get(Context context) {
        if (instance == null)
            instance = new LightManager();
        return instance;
    }

    /**
     * Light steady white, Warn a blinking warning colour, Police red and blue in turn.
     */
    public void show(Activity activity, LightMode mode, final View view) {
        // Only the running light's blinking stops: the user's brightness is already kept.
        pause(activity);
        attach(activity, view);
        raiseBrightness(activity.getContentResolver());
        view.setVisibility(View.VISIBLE);
        // Any other mode, Led included, gets the single steady white.
        final int[] colors = mode == LightMode.Warn ? new int[]{0xFFFFA000, Color.BLACK}
                : mode == LightMode.Police ? new int[]{Color.RED, Color.BLUE}
                : new int[]{Color.WHITE};
        // Each show makes a new Runnable; pointing blinker at it makes any earlier one stop at its
        // next check.
        blinker = new Runnable() {
            private int step = 0;

            @Override
            public void run() {
                // Stops reposting once pause, detach or a later show has replaced blinker.
                if (blinker != this)
                    return;
                // For Police, step 0 shows red, 1 blue, 2 red again, each 500 ms apart.
                view.setBackgroundColor(colors[step++ % colors.length]);
                // A single colour is set once and never reposted.
                if (colors.length > 1)
                    TaskRunner.postDelayed(this, BLINK);
            }
        };
        blinker.run();
    }

    public void hide(Activity activity, View view) {
        attach(activity, view);
        detach(activity);
    }

    public void attach(Activity activity, View view) {
        this.view = view;
    }

    /**
     * Stops the running light's blinking; its colour stays.
     */
    public void pause(Activity activity) {
        blinker = null;
    }

    /**
     * Stops the light on the attached view and gives the user's brightness back.
     */
    public void detach(Activity activity) {
        blinker = null;
        if (view != null)
            view.setVisibility(View.GONE);
        restoreBrightness(activity.getContentResolver());
        this.view = null;
    }

    private void raiseBrightness(ContentResolver resolver) {
        // Saved only when nothing is saved yet, so the full brightness written below is never
        // taken for the user's own.
        if (userBrightness < 0) {
            userBrightness = Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS, FULL_BRIGHTNESS);
            userBrightnessMode = Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE,
                    Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
        }
        // The mode is forced to manual before the level is written; both writes go through
        // Settings.System and need write-settings access.
        Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE,
                Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
        Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS, FULL_BRIGHTNESS);
    }

    private void restoreBrightness(ContentResolver resolver) {
        // Nothing to give back when no show has raised the brightness.
        if (userBrightness < 0)
            return;
        Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE, userBrightnessMode);
        Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS, userBrightness);
        userBrightness = -1;
    }
}
