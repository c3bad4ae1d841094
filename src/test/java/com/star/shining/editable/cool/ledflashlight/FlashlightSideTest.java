/*
 * Tests the flashlight side through its views and the shadow camera: the switch turns the torch on
 * and off, SOS blinks in Morse, the click sound follows the setting, the banner request is logged,
 * and the host's stop and restart calls work.
 */
package com.star.shining.editable.cool.ledflashlight;

import android.media.SoundPool;
import android.preference.PreferenceManager;

import com.star.shining.editable.cool.ledflashlight.fragment.FlashlightFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FlashlightSideTest extends AppTest {

    private FlashlightFragment fragment() {
        // Index 0 is the flashlight fragment, the first one MainActivity adds.
        return (FlashlightFragment) activity.getFragmentManager().getFragments().get(0);
    }

    @Test
    public void switchTurnsTheTorchOnAndOff() {
        view(R.id.rl_switch).performClick();
        assertTrue(torch());
        assertTrue(view(R.id.v_switch_bg).isSelected());
        assertTrue(view(R.id.iv_flashlight).isSelected());

        view(R.id.rl_switch).performClick();
        assertFalse(torch());
        assertFalse(view(R.id.v_switch_bg).isSelected());
    }

    @Test
    public void sosBlinksInMorseWithTheSwitchAndAlwaysMakesItSteady() {
        view(R.id.rl_switch).performClick();
        view(R.id.iv_sos).performClick();
        assertEquals(-15f, view(R.id.v_switch_point).getRotation(), 0);

        StringBuilder seen = new StringBuilder();
        // 34 samples taken 200 ms apart cover one SOS cycle, 8, 14 and 12 units for the three
        // letters; lit samples must show alpha 1 and dark ones 0.3.
        for (int unit = 0; unit < 34; unit++) {
            seen.append(torch() ? '#' : '.');
            assertEquals(torch() ? 1f : 0.3f, view(R.id.v_switch_bg).getAlpha(), 0);
            idle(200);
        }
        assertEquals("#.#.#...###.###.###...#.#.#.......", seen.toString());

        // Tapping the flashlight icon selects steady mode; 5 s later the torch must still be lit,
        // which shows the blinking has ended.
        view(R.id.iv_flashlight).performClick();
        idle(5000);
        assertTrue(torch());
        assertEquals(1f, view(R.id.v_switch_bg).getAlpha(), 0);
        assertEquals(15f, view(R.id.v_switch_point).getRotation(), 0);
        assertTrue(view(R.id.iv_flashlight).isSelected());
        assertFalse(view(R.id.iv_sos).isSelected());
    }

    @Test
    public void sosWithTheSwitchOffLeavesTheTorchOut() {
        // With the switch off, selecting SOS must neither light the torch nor leave SOS selected.
        view(R.id.iv_sos).performClick();
        idle(1000);
        assertFalse(torch());
        assertFalse(view(R.id.iv_sos).isSelected());
    }

    @Test
    public void clickSoundPlaysOnlyWhileTheSettingIsOn() {
        // soundPool is read by field name, so renaming that field breaks this test.
        SoundPool sounds = ReflectionHelpers.getField(fragment(), "soundPool");
        // commit writes synchronously, so the setting has changed before the click reads it.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("sound", false).commit();
        view(R.id.rl_switch).performClick();
        // Nothing was loaded, so nothing can play.
        assertThrows(IllegalArgumentException.class,
                () -> shadowOf(sounds).notifyResourceLoaded(R.raw.ligtht_switch, true));

        PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("sound", true).commit();
        view(R.id.iv_sos).performClick();
        // Reporting the load completes it, and the sound must then count as played.
        shadowOf(sounds).notifyResourceLoaded(R.raw.ligtht_switch, true);
        assertTrue(shadowOf(sounds).wasResourcePlayed(R.raw.ligtht_switch));
    }

    @Test
    public void bannerIsAskedForInTheAdWrapper() {
        assertTrue(ShadowLog.getLogsForTag("XProxyAd").stream()
                .anyMatch(log -> log.msg.equals("banner home_banner in " + R.id.rl_adwrapper)));
    }

    @Test
    public void hostCallsPutOutAndBringBackTheSameLight() {
        view(R.id.rl_switch).performClick();
        view(R.id.iv_sos).performClick();
        // stopAll must put the torch out and stop the SOS posts; restartLight brings SOS back, lit
        // for its first unit and dark 200 ms later.
        fragment().stopAll();
        idle(1000);
        assertFalse(torch());

        fragment().restartLight();
        assertTrue(torch());
        idle(200);
        assertFalse(torch());

        // flashOn must leave the torch steadily lit.
        fragment().flashOn();
        idle(1000);
        assertTrue(torch());
    }
}
