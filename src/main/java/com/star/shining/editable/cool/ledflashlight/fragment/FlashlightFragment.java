/*
 * Drives a torch page with one on/off switch and two modes: steady light and SOS blinking. Clicks
 * on the switch or the mode icons update the shared mode and switchState fields. setMode then
 * pushes both into icon selection, the pointer angle (15 for steady, -15 for SOS) and the
 * TorchManager calls. initView must run before setClickable, restartLight or stopAll touch their
 * views, and initData must run before onDestroy releases the sound pool it creates. The activity
 * can stop and reapply the light through stopAll and restartLight.
 */
package com.star.shining.editable.cool.ledflashlight.fragment;

import common.FlashMode;
import common.SwitchState;
import common.TorchManager;
import common.ViewFinder;

import android.media.AudioManager;
import android.media.SoundPool;
import android.view.View;
import android.view.ViewGroup;

import com.star.shining.editable.cool.ledflashlight.R;
import com.star.shining.editable.cool.ledflashlight.activity.MainActivity;
import com.star.shining.editable.cool.ledflashlight.app.AppLog;
import com.star.shining.editable.cool.ledflashlight.app.SettingsUtil;
import com.star.shining.editable.cool.ledflashlight.base.BaseFragment;
import com.xifs.XProxyAdBannerMgr;

public class FlashlightFragment extends BaseFragment implements View.OnClickListener {

    private MainActivity mainActivity;
    private View        switchView;
    private View        flashlightView;
    private View        sosView;
    private View        switchPointView;
    private View        setView;
    private View        turnView;
    /**
     * Current mode. It is kept while the switch is off, so turning the switch on resumes the last
     * chosen mode.
     */
    private FlashMode   mode        = FlashMode.Always;
    private View        switchBgView;
    /**
     * The single on/off state that every update method reads; only toggleSwitch changes it.
     */
    private SwitchState switchState = SwitchState.Off;
    private SoundPool          soundPool;
    private String             tag         = FlashlightFragment.class.getSimpleName();
    /**
     * Set once the views are found; until then restartLight does nothing.
     */
    private boolean            initialized = false;
    private ViewGroup          adContainer;

    @Override
    protected void initView() {
        ViewFinder finder = new ViewFinder(activity);

        switchView = finder.find(R.id.rl_switch);
        flashlightView = finder.find(R.id.iv_flashlight);
        sosView = finder.find(R.id.iv_sos);
        switchPointView = finder.find(R.id.v_switch_point);
        switchBgView = finder.find(R.id.v_switch_bg);
        setView = finder.find(R.id.iv_set);
        turnView = finder.find(R.id.iv_turn);

        // Starts the pointer at the steady-light angle to match the default Always mode.
        switchPointView.setRotation(15);
        bindClickListeners();
        initialized = true;

        adContainer = (ViewGroup) finder.find(R.id.rl_adwrapper);
    }

    private void bindClickListeners() {
        switchView.setOnClickListener(this);
        flashlightView.setOnClickListener(this);
        sosView.setOnClickListener(this);
        setView.setOnClickListener(this);
        turnView.setOnClickListener(this);
    }

    /**
     * Sets the clickability of all five controls. When disabled, the ad area is set to GONE so it
     * takes no space; when enabled, it is shown again.
     */
    public void setClickable(boolean clickable) {
        switchView.setClickable(clickable);
        flashlightView.setClickable(clickable);
        sosView.setClickable(clickable);
        setView.setClickable(clickable);
        turnView.setClickable(clickable);

        if (clickable) {
            adContainer.setVisibility(View.VISIBLE);
        } else {
            adContainer.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initData() {
        mainActivity = (MainActivity) getActivity();
        // Allows up to 10 streams; playSwitchSound loads the switch sound into this pool on each
        // click.
        soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 10);

    }

    @Override
    public void onResume() {
        super.onResume();

        // 显示横幅广告
        XProxyAdBannerMgr.showAsync(getContext(), "home_banner", null, adContainer);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Frees the pool; the pool is only created in initData, so initData must have run first.
        soundPool.release();
    }

    @Override
    public void onClick(View v) {
        // Only the switch and the two mode icons play the click sound; the settings and
        // write-settings icons just hand off to the activity.
        switch (v.getId()) {
            case R.id.rl_switch:
                toggleSwitch(v);
                playSwitchSound();
                break;
            case R.id.iv_flashlight:
                setMode(FlashMode.Always);
                playSwitchSound();
                break;
            case R.id.iv_sos:
                setMode(FlashMode.Sos);
                playSwitchSound();
                break;
            case R.id.iv_set:
                mainActivity.openSettings();
                break;
            case R.id.iv_turn:
                mainActivity.openWriteSettings();
                break;
            default:
                break;
        }
    }

    /**
     * Stores the mode, sets icon selection and pointer angle, then starts or stops the light for
     * that mode. Picking a mode while the switch is off only moves the selection and takes the off
     * path.
     */
    private void setMode(FlashMode newMode) {
        mode = newMode;

        AppLog.log(tag, "Mode : " + newMode.getName());

        if (mode == FlashMode.Always) {
            flashlightView.setSelected(switchState == SwitchState.On);
            sosView.setSelected(false);
            switchPointView.setRotation(15);

            updateAlwaysLight();
        } else {
            sosView.setSelected(switchState == SwitchState.On);
            flashlightView.setSelected(false);
            switchPointView.setRotation(-15);

            updateSosLight();
        }

        // Repeats the selection work above and also marks the switch background on or off.
        refreshState();
    }

    // 更新SOS
    private void updateSosLight() {
        if (switchState == SwitchState.On) {
            // Blinking is tied to switchBgView, the same view that stop later receives.
            TorchManager.get().blink(getActivity(), switchBgView);
        } else {
            TorchManager.get().stop(switchBgView);
        }
    }

    // 直接打开手电
    public void flashOn() {
        // Can be called before initView, and returns without action while the views are unset. It
        // lights the torch and marks two views but changes neither switchState nor mode.
        if(flashlightView == null)
            return;
        flashlightView.setSelected(true);
        switchBgView.setSelected(true);
        TorchManager.get().turnOn(getActivity());
    }

    // 更新Always
    private void updateAlwaysLight() {
        if (switchState == SwitchState.On) {
            TorchManager.get().turnOn(getActivity());
        } else {
            TorchManager.get().turnOff();
        }
    }

    private void toggleSwitch(View v) {
        // The switch view's own selection is the source of switchState. For example, going from
        // off to on sets On, and setMode(mode) then turns the torch on in the current mode.
        v.setSelected(!v.isSelected());

        switchState = v.isSelected() ? SwitchState.On : SwitchState.Off;
        setMode(mode);
    }

    private void refreshState() {
        switchBgView.setSelected(switchState == SwitchState.On);
        if (mode == FlashMode.Always) {
            flashlightView.setSelected(switchState == SwitchState.On);
            sosView.setSelected(false);

            switchPointView.setRotation(15);
        } else {
            sosView.setSelected(switchState == SwitchState.On);
            flashlightView.setSelected(false);

            switchPointView.setRotation(-15);
        }

    }

    /**
     * Stops both blinking and the steady torch but leaves switchState and mode as they are, so
     * restartLight can reapply them.
     */
    public void stopAll() {
        TorchManager.get().stop(switchBgView);
        TorchManager.get().turnOff();
    }

    public void restartLight() {
        if (!initialized)
            return;
        // Re-running setMode with the unchanged mode re-drives the torch from the stored
        // switchState.
        setMode(mode);
    }

    private void playSwitchSound() {
        if (SettingsUtil.isSoundEnabled()) {
            // The sample is loaded again on every click. The load listener is replaced each time
            // and plays the id from this load once loading completes, with no loop and normal
            // rate.
            final int id = soundPool.load(getContext(), R.raw.ligtht_switch, 1);
            soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                @Override
                public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                    soundPool.play(id, 10, 10, 0, 0, 1);
                }
            });
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_flashlight;
    }
}
