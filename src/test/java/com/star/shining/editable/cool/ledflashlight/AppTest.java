/*
 * Base for the Robolectric tests. Before each test it registers camera "0", back-facing with a
 * flash unit, in the shadow CameraManager, then builds MainActivity through setup and runs due
 * main-loop tasks. Helpers read views, the brightness setting and the torch, and advance the
 * looper clock so posted blinks and animations run.
 */
package com.star.shining.editable.cool.ledflashlight;

import android.content.Context;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;

import com.star.shining.editable.cool.ledflashlight.activity.MainActivity;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCameraCharacteristics;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app from its launcher activity on a phone with one back camera that has a flash
 * unit, for the example and the tests, and drives the phone's clock.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected MainActivity activity;

    @Before
    public void start() {
        CameraCharacteristics camera = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(camera).set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_BACK);
        shadowOf(camera).set(CameraCharacteristics.FLASH_INFO_AVAILABLE, true);
        shadowOf(cameras()).addCamera("0", camera);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs tasks already due on the main looper before the test begins.
        idle(0);
    }

    protected View view(int id) {
        return activity.findViewById(id);
    }

    protected int brightness() {
        // -1 when the setting was never written.
        return Settings.System.getInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, -1);
    }

    public static boolean torch() {
        return shadowOf(cameras()).getTorchMode("0");
    }

    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * A tap after the screen-light side's 500 ms guard against rapid clicks.
     */
    public static void tap(View view) {
        // The wait also runs pending posts, so a blink or animation may have moved on before the
        // click lands.
        idle(600);
        view.performClick();
        idle(0);
    }

    private static CameraManager cameras() {
        return (CameraManager) RuntimeEnvironment.getApplication().getSystemService(Context.CAMERA_SERVICE);
    }
}
