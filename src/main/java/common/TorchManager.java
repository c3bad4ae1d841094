/*
 * Drives the camera flash through CameraManager torch mode from one shared instance. turnOn and
 * turnOff set a steady state. blink runs the SOS table as a self-reposting Runnable that toggles
 * the torch and dims a view. Every entry point first ends any running blink, so only one pattern
 * runs at a time.
 */
package common;

import android.app.Activity;
import android.content.Context;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.view.View;

import com.star.shining.editable.cool.ledflashlight.app.AppLog;
import com.star.shining.editable.cool.ledflashlight.app.VApp;

import util.TaskRunner;

/**
 * The phone's torch, one for the app: a steady light, or Morse SOS with a view flashing in step.
 */
public class TorchManager {

    /**
     * One Morse unit in milliseconds; each SOS entry is multiplied by it.
     */
    private static final long UNIT = 200;
    /**
     * SOS in units, lit and dark in turn: three short, three long, three short, then a pause.
     */
    private static final int[] SOS = {1, 1, 1, 1, 1, 3, 3, 1, 3, 1, 3, 3, 1, 1, 1, 1, 1, 7};
    /**
     * Alpha of the blink view while the torch is dark.
     */
    private static final float DIM = 0.3f;
    private static TorchManager instance;

    private final String tag = TorchManager.class.getSimpleName();
    private Runnable blinker;
    private View blinkView;
    /**
     * Id of the first camera that reports a flash unit; if none does it stays null and setTorch
     * does nothing.
     */
    private String torchId;

    public static TorchManager get() {
        if (instance == null)
            instance = new TorchManager();
        return instance;
    }

    public void turnOn(Activity activity) {
        endBlink();
        setTorch(activity, true);
    }

    public void turnOff() {
        endBlink();
        // Uses the application context, so no activity is needed.
        setTorch(VApp.getAppContext(), false);
    }

    public void blink(final Activity activity, final View view) {
        endBlink();
        blinkView = view;
        blinker = new Runnable() {
            private int step = 0;

            @Override
            public void run() {
                if (blinker != this)
                    return;
                // Even steps are lit and odd steps dark. Step 0 is lit for 1 unit (200 ms), step 5
                // stays dark for 3 units, and step 17 is dark for 7 units before wrapping to 0.
                boolean lit = step % 2 == 0;
                setTorch(activity, lit);
                view.setAlpha(lit ? 1f : DIM);
                // The next run is posted before step advances, so the delay is the current entry's
                // length.
                TaskRunner.postDelayed(this, SOS[step] * UNIT);
                step = (step + 1) % SOS.length;
            }
        };
        blinker.run();
    }

    /**
     * Ends the blinking: torch out and the view at rest.
     */
    public void stop(View view) {
        turnOff();
        view.setAlpha(1f);
    }

    private void endBlink() {
        if (blinker == null)
            return;
        // Clearing blinker makes the pending run return at its check; the view's alpha is put
        // back, but the torch is left as it is for the caller to set.
        blinker = null;
        blinkView.setAlpha(1f);
    }

    private void setTorch(Context context, boolean on) {
        CameraManager manager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
        try {
            // The camera with a flash unit is looked up once; SOS switches the torch every unit.
            if (torchId == null) {
                for (String id : manager.getCameraIdList()) {
                    if (Boolean.TRUE.equals(manager.getCameraCharacteristics(id)
                            .get(CameraCharacteristics.FLASH_INFO_AVAILABLE))) {
                        torchId = id;
                        break;
                    }
                }
            }
            if (torchId != null)
                manager.setTorchMode(torchId, on);
        } catch (CameraAccessException e) {
            AppLog.log(tag, "Torch : " + e.getMessage());
        }
    }
}
