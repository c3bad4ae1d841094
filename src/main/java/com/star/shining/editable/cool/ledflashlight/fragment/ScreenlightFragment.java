/*
 * Runs the screen-light page. Four mode buttons (warn, light, police, LED) drive LightManager over
 * a full-screen view. LED mode instead shows a scrolling text preview with an input row, a lock
 * and a style panel. All clicks pass one onClick throttled to 500 ms, and mode presses go through
 * selectMode, which toggles the pressed button. The shared textStyle is changed by the switches
 * and the four adapter callbacks, then reapplied to flashText. The panels and the menu move by
 * translationY, and the sign of each offset is what later calls read as collapsed or hidden.
 */
package com.star.shining.editable.cool.ledflashlight.fragment;

import common.ColorAdapter;
import common.LightManager;
import common.LightMode;
import common.SizeAdapter;
import common.SpeedAdapter;
import common.StyleAdapter;
import common.ViewFinder;
import util.DisplayUtils;
import util.TaskRunner;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.star.shining.editable.cool.ledflashlight.R;
import com.star.shining.editable.cool.ledflashlight.activity.MainActivity;
import com.star.shining.editable.cool.ledflashlight.base.BaseFragment;
import com.star.shining.editable.cool.ledflashlight.view.FlashTextView;
import com.xifs.XProxyAdInMgr;

public class ScreenlightFragment extends BaseFragment implements
        ColorAdapter.Listener, SizeAdapter.Listener,
        SpeedAdapter.Listener, StyleAdapter.Listener,
        View.OnTouchListener {

    private MainActivity mainActivity;

    private View screenLightView;
    private View turnView;
    private View menuView;
    private View warnView;
    private View lightView;
    private View policeView;
    private View ledView;
    private View settingsView;

    private View ledSetView;
    private View inputRow;
    private View lockView;
    private View attrsView;
    private EditText inputEditText;

    private View ledRoot;
    private FlashTextView flashText;

    private RecyclerView speedList;
    private RecyclerView sizeList;
    private RecyclerView styleList;
    private RecyclerView colorList;
    private SpeedAdapter speedAdapter;
    private SizeAdapter sizeAdapter;
    private StyleAdapter styleAdapter;
    private ColorAdapter colorAdapter;

    private View fluSwitch;
    private View glintSwitch;
    private View loopSwitch;
    private View okButton;

    /**
     * Time of the latest click attempt and of the last accepted click; isRapidClick compares the
     * two.
     */
    private long clickTime;
    private long lastClickTime;

    /**
     * Active mode; restart uses it to pick which button to press again.
     */
    private LightMode mode = LightMode.Light;
    /**
     * One style object shared by all style inputs. Each change sets one field and passes the whole
     * object back to flashText.
     */
    private FlashTextView.TextStyle textStyle = new FlashTextView.TextStyle();

    /**
     * Touch-down and touch-up times in ms; their gap tells a tap on flashText from a swipe.
     */
    private long downTime;
    private long upTime;

    /**
     * Raw screen coordinates of the last down and up events, used by handleSwipe.
     */
    private float downX, downY, upX, upY;

    private boolean isLoaded = false;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_screenlight;
    }

    @Override
    protected void initView() {
        ViewFinder finder = new ViewFinder(activity);

        screenLightView = finder.find(R.id.view_screen_light);
        menuView = finder.find(R.id.rl_title);
        warnView = finder.find(R.id.iv_warn);
        lightView = finder.find(R.id.iv_screen);
        policeView = finder.find(R.id.iv_dark);
        ledView = finder.find(R.id.iv_led);
        settingsView = finder.find(R.id.iv_set_screen);
        turnView = finder.find(R.id.iv_turn_screen);
        initViews(finder);

        bindClickListeners();

        bindFocusListener();
    }

    private void bindFocusListener() {
        inputEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // Translucent highlight while the field has focus, opaque highlight otherwise.
                    inputEditText.setHighlightColor(Color.parseColor("#33060A17"));
                } else {
                    inputEditText.setHighlightColor(Color.parseColor("#FF060A17"));
                }
            }
        });
    }

    private void initViews(ViewFinder finder) {
        ledRoot = finder.find(R.id.rl_led_root);
        flashText = (FlashTextView) finder.find(R.id.flashtextview);
        attrsView = finder.find(R.id.ll_attrs_view);

        speedList = (RecyclerView) finder.find(R.id.speed_listview);
        sizeList = (RecyclerView) finder.find(R.id.size_listview);
        styleList = (RecyclerView) finder.find(R.id.style_listview);
        colorList = (RecyclerView) finder.find(R.id.color_listview);

        fluSwitch = finder.find(R.id.switch_flu);
        glintSwitch = finder.find(R.id.switch_glint);
        loopSwitch = finder.find(R.id.switch_loop);

        okButton = finder.find(R.id.btn_ok);
        lockView = finder.find(R.id.v_lock);
        inputEditText = (EditText) finder.find(R.id.et_input);
        ledSetView = finder.find(R.id.iv_led_set);
        inputRow = finder.find(R.id.rl_input);

        setupEditorAction();

        // A single line plus the Done action makes the keyboard's action key fire the editor
        // listener set just above.
        inputEditText.setImeOptions(EditorInfo.IME_ACTION_DONE);
        inputEditText.setSingleLine();
    }

    private void setupEditorAction() {
        inputEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard is hidden first because collapseInput, run 100 ms later, does
                // nothing while the visible frame still ends above two thirds of the window.
                hideSoftKeyboard(mainActivity);
                delayedCollapse(100);
                // The trimmed text reaches flashText only after 1000 ms. An all-blank entry sets
                // empty text, unlike updatePreviewText, which falls back to the default string.
                setPreviewText(inputEditText.getText().toString().trim());
                // Returning false leaves the action to the default handling as well.
                return false;
            }

            private void setPreviewText(final String text) {
                TaskRunner.postDelayed(
                        new Runnable() {
                            @Override
                            public void run() {
                                flashText.setText(text);
                            }
                        },
                        1000
                );
            }
        });
    }

    public static void hideSoftKeyboard(Activity activity) {
        // Does nothing when no view has focus, since the window token comes from the focused view.
        View view = activity.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    protected void initData() {
        mainActivity = (MainActivity) getActivity();
    }

    @Override
    public void onClick(View v) {
        // Drops a click that comes within 500 ms of the last accepted one. lastClickTime advances
        // only for accepted clicks, so clicks at 1000, 1300 and 1600 ms run the first and the
        // third.
        if(isRapidClick()) return;
        lastClickTime = clickTime;
        switch (v.getId()) {
            case R.id.iv_warn:
                selectMode(v, LightMode.Warn);
                break;
            case R.id.iv_screen:
                selectMode(v, LightMode.Light);
                break;
            case R.id.iv_led:
                selectMode(v, LightMode.Led);
                break;
            case R.id.iv_dark:
                selectMode(v, LightMode.Police);
                break;
            case R.id.iv_set_screen:
                mainActivity.openSettings();
                break;
            case R.id.iv_turn_screen:
                mainActivity.openWriteSettings();

                showHomeAd();

                break;
            case R.id.switch_flu:
                // Each style switch flips its own selection and copies it into one textStyle flag.
                v.setSelected(!v.isSelected());
                textStyle.shadow = v.isSelected();
                flashText.setTextStyle(textStyle);
                break;
            case R.id.switch_glint:
                v.setSelected(!v.isSelected());
                textStyle.glint = v.isSelected();
                flashText.setTextStyle(textStyle);
                break;
            case R.id.switch_loop:
                v.setSelected(!v.isSelected());
                textStyle.repeatContent = v.isSelected();
                flashText.setTextStyle(textStyle);
                break;
            // Reached both from the view's click listener and from the short-tap path in onTouch.
            case R.id.flashtextview:
                toggleInput();
                break;
            case R.id.v_lock:
                toggleLock(v);
                break;

            case R.id.iv_led_set:
                toggleAttrs();
                break;
            case R.id.btn_ok:
                // Re-limits the input to the length that fits the current style before the panel
                // closes.
                applyLengthFilter();
                hideAttrs();

                // 保存广告
                XProxyAdInMgr.load(getContext(), "led_save", null);
                XProxyAdInMgr.showAsync(getContext(), "led_save", null);
                break;
        }
    }

    private boolean isRapidClick() {
        clickTime = System.currentTimeMillis();
        if (clickTime - lastClickTime < 500) {
            return true;
        }
        return false;
    }

    private void applyLengthFilter() {
        // Replaces any existing filters with one limit taken from flashText, so the field cannot
        // take more characters than that value.
        int length = flashText.getMaxLength();
        inputEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(length)});
    }

    private void toggleAttrs() {
        // The panel is not toggled while the keyboard is up.
        if (isKeyboardShown())
            return;

        if (attrsView.isShown()) {
            hideAttrs();
        } else {
            showAttrs();
        }
    }

    private void toggleLock(View v) {
        v.setSelected(!v.isSelected());

        // Locking hides the menu and the input, then sets the lock icon to alpha 0 after 1 s.
        // Unlocking only slides the input back; the menu stays hidden, and the lock keeps its
        // alpha until expandInput fades it in.
        if (v.isSelected()) {
            hideMenu();
            hideInput();
            showLock();
        } else {
            showInput();
        }
    }

    private void showLock() {
        TaskRunner.postDelayed(
                new Runnable() {
                    @Override
                    public void run() {
                        lockView.setAlpha(0);
                    }
                },
                1000
        );
    }

    private void toggleInput() {
        // A tap on the text closes an open panel first. Only with the panel closed does the tap
        // expand or collapse the input row.
        if (attrsView.isShown()) {
            hideAttrs();
        } else {
            toggleInputRow();
        }
    }

    private void showAttrs() {
        // The row's measured height plus dpToPx(35) is the collapsed offset used by every
        // input-row animation. A translationY above 0 is later read as collapsed.
        float y = inputRow.getMeasuredHeight() + DisplayUtils.dpToPx(getContext(), 35);
        AnimatorSet set = new AnimatorSet();
        ObjectAnimator animator = ObjectAnimator.ofFloat(inputRow, "translationY", 0f, y);
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(lockView, "alpha", 1f, 0f);
        animator.setDuration(150);
        animator1.setDuration(50);
        set.playTogether(animator, animator1);
        // The panel appears only after the row has moved away, then slides up from its own height
        // to 0.
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                attrsView.setVisibility(View.VISIBLE);

                float y = attrsView.getMeasuredHeight();
                ObjectAnimator animator = ObjectAnimator.ofFloat(attrsView, "translationY", y, 0f);
                animator.setDuration(150);
                animator.setInterpolator(new DecelerateInterpolator());
                animator.start();
            }
        });
        set.start();
    }

    private void showInput() {
        // Made visible before animating, because hideInput leaves the row GONE.
        inputRow.setVisibility(View.VISIBLE);
        float y = inputRow.getMeasuredHeight() + DisplayUtils.dpToPx(getContext(), 35);
        ObjectAnimator animator = ObjectAnimator.ofFloat(inputRow, "translationY", y, 0f);
        animator.setDuration(300);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.start();
    }

    private void hideInput() {
        float y = inputRow.getMeasuredHeight() + DisplayUtils.dpToPx(getContext(), 35);
        ObjectAnimator animator = ObjectAnimator.ofFloat(inputRow, "translationY", 0f, y);
        animator.setDuration(300);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // GONE after sliding out, so the row takes no touches until showInput.
                inputRow.setVisibility(View.GONE);
            }
        });
        animator.start();
    }

    private void hideAttrs() {
        float y = attrsView.getMeasuredHeight();
        ObjectAnimator animator = ObjectAnimator.ofFloat(attrsView, "translationY", 0f, y);
        animator.setDuration(300);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);

                // Closing the panel brings the input row back, which also schedules its
                // auto-collapse 2 s later.
                expandInput();
                attrsView.setVisibility(View.GONE);
            }
        });
        animator.start();
    }

    private void toggleInputRow() {
        // A positive offset means the row is currently collapsed.
        if (inputRow.getTranslationY() > 0) {
            expandInput();
        } else {
            collapseInput();
        }
    }

    private void collapseInput() {
        // These guards keep the row in place: it stays open while typing and is not animated again
        // when already down.
        if (isKeyboardShown())
            return;

        if (inputRow.getTranslationY() > 0)
            return;

        float y = inputRow.getMeasuredHeight() + DisplayUtils.dpToPx(getContext(), 35);
        AnimatorSet set = new AnimatorSet();
        ObjectAnimator animator = ObjectAnimator.ofFloat(inputRow, "translationY", 0f, y);
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(lockView, "alpha", 1f, 0f);
        animator.setDuration(300);
        animator1.setDuration(50);
        set.playTogether(animator, animator1);
        set.start();
    }

    private boolean isKeyboardShown() {
        // The keyboard counts as shown when the visible frame ends above two thirds of the window
        // height. With a 1920 px window the limit is 1280, so a frame bottom of 1100 returns true.
        // The multiply comes before the integer divide.
        int screenHeight = mainActivity.getWindow().getDecorView().getHeight();
        Rect rect = new Rect();
        mainActivity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        if (screenHeight * 2 / 3 > rect.bottom) {
            return true;
        } else {
            return false;
        }

    }

    private void expandInput() {
        float y = inputRow.getMeasuredHeight() + DisplayUtils.dpToPx(getContext(), 35);
        AnimatorSet set = new AnimatorSet();
        ObjectAnimator animator = ObjectAnimator.ofFloat(inputRow, "translationY", y, 0f);
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(lockView, "alpha", 0f, 1f);
        animator.setDuration(300);
        animator1.setDuration(50);
        set.playTogether(animator, animator1);
        set.start();
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);

            }
        });

        // Every expand is followed by a collapse attempt 2 s later, which the guards in
        // collapseInput may skip.
        delayedCollapse(2000);
    }

    private void delayedCollapse(long delay) {
        TaskRunner.postDelayed(
                new Runnable() {
                    @Override
                    public void run() {
                        collapseInput();
                    }
                },
                delay
        );
    }

    private void selectMode(View v, LightMode newMode) {
        // The ad call runs only when switching to another mode, not when pressing the current mode
        // again.
        if (mode != newMode) {
            showHomeAd();
        }
        mode = newMode;
        // Reads the button's selection before this press. An unselected button becomes the only
        // selected one, and a selected one clears all four, so each press toggles.
        updateModeButtons(v, newMode);

        // Runs after the buttons changed, so it reads the new selection: a just-selected button
        // detaches, and a just-cleared one attaches.
        updateLightState(v);

        // LED mode skips the screen light and shows or stops the text preview instead.
        if (isLedMode(newMode)) {
            applyLedMode(v, newMode);
            return;
        }
        hidePreview();

        // Other modes first close any LED preview, then show the light in the chosen mode when the
        // button is now selected, or hide it otherwise.
        if (v.isSelected()) {
            LightManager.get(mainActivity).show(mainActivity, newMode, screenLightView);
        } else {
            LightManager.get(mainActivity).hide(mainActivity, screenLightView);
        }
    }

    private void showHomeAd() {
        // 打开home广告
        XProxyAdInMgr.load(getContext(), "home_button", null);
        XProxyAdInMgr.showAsync(getContext(), "home_button", null);
    }

    private void updateLightState(View v) {
        if (!v.isSelected()) {
            LightManager.get(mainActivity).attach(mainActivity, screenLightView);
        } else {
            LightManager.get(mainActivity).detach(mainActivity);
        }
    }

    private void hidePreview() {
        ledRoot.setVisibility(View.GONE);
        flashText.stop();
    }

    private void applyLedMode(View v, LightMode newMode) {
        if (v.isSelected()) {
            // The screen light is paused before the preview covers the page.
            LightManager.get(mainActivity).pause(mainActivity);
            showPreview();
        } else {
            stopPreview();
        }
    }

    private void stopPreview() {
        hidePreview();
    }

    private void showPreview() {
        // The early return stops a second call from rebinding listeners and recreating adapters
        // while the preview is up. Each new showing after hidePreview redoes both.
        if (ledRoot.isShown())
            return;

        ledRoot.setVisibility(View.VISIBLE);
        LightManager.get(mainActivity).hide(mainActivity, screenLightView);

        int length = flashText.getMaxLength();
        // Same limit as applyLengthFilter, set before the text is read below.
        inputEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(length)});

        updatePreviewText();

        flashText.start();

        flashText.setOnTouchListener(this);
        flashText.setOnClickListener(this);
        lockView.setOnClickListener(this);
        ledSetView.setOnClickListener(this);

        fluSwitch.setOnClickListener(this);
        glintSwitch.setOnClickListener(this);
        loopSwitch.setOnClickListener(this);
        okButton.setOnClickListener(this);

        // New adapters are built each time the preview opens. The switches are then synced to
        // textStyle so they show the kept style.
        initRecyclerViews();

        syncStyleSelection();
    }

    private void syncStyleSelection() {
        fluSwitch.setSelected(textStyle.shadow);
        glintSwitch.setSelected(textStyle.glint);
        loopSwitch.setSelected(textStyle.repeatContent);
    }

    private void initRecyclerViews() {
        speedList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        sizeList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        styleList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        colorList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));

        speedAdapter = new SpeedAdapter();
        sizeAdapter = new SizeAdapter();
        styleAdapter = new StyleAdapter();
        colorAdapter = new ColorAdapter();
        speedAdapter.setListener(this);
        sizeAdapter.setListener(this);
        styleAdapter.setListener(this);
        colorAdapter.setListener(this);

        speedList.setAdapter(speedAdapter);
        sizeList.setAdapter(sizeAdapter);
        styleList.setAdapter(styleAdapter);
        colorList.setAdapter(colorAdapter);
    }

    private void updatePreviewText() {
        String text = inputEditText.getText().toString();
        // Empty input falls back to the default string.
        if (TextUtils.isEmpty(text)) {
            text = getString(R.string.led_default_text);
        }
        flashText.setText(text);
    }

    private boolean isLedMode(LightMode newMode) {
        return newMode == LightMode.Led;
    }

    private void updateModeButtons(View v, LightMode newMode) {
        warnView.setSelected(newMode == LightMode.Warn && !v.isSelected());
        lightView.setSelected(newMode == LightMode.Light && !v.isSelected());
        policeView.setSelected(newMode == LightMode.Police && !v.isSelected());
        ledView.setSelected(newMode == LightMode.Led && !v.isSelected());
    }

    private void bindClickListeners() {
        settingsView.setOnClickListener(this);
        warnView.setOnClickListener(this);
        lightView.setOnClickListener(this);
        policeView.setOnClickListener(this);
        ledView.setOnClickListener(this);
        turnView.setOnClickListener(this);
    }

    public void setClickable(boolean clickable) {
        settingsView.setClickable(clickable);
        warnView.setClickable(clickable);
        lightView.setClickable(clickable);
        policeView.setClickable(clickable);
        ledView.setClickable(clickable);
        turnView.setClickable(clickable);
    }

    public void hideMenu() {
        // A negative offset marks the menu as hidden, so repeated calls do nothing.
        if (isMenuHidden(menuView))
            return;

        float h = menuView.getMeasuredHeight();
        ObjectAnimator animator = ObjectAnimator.ofFloat(menuView, "translationY", 0f, -h);
        animator.setDuration(300);
        animator.start();
    }

    private boolean isMenuHidden(View v) {
        return v.getTranslationY() < 0;
    }

    public void showMenu() {
        if (!isMenuHidden(menuView))
            return;

        float h = menuView.getMeasuredHeight();
        ObjectAnimator animator = ObjectAnimator.ofFloat(menuView, "translationY", -h, 0f);
        animator.setDuration(300);
        animator.start();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Raw coordinates are screen-based, so they stay comparable even if the view moves
                // during the gesture.
                downTime = System.currentTimeMillis();

                downX = event.getRawX();
                downY = event.getRawY();
                break;
            case MotionEvent.ACTION_UP:
                upTime = System.currentTimeMillis();

                // An up within 100 ms of the down on flashText counts as a tap. The tap clicks the
                // view directly and skips swipe handling. Returning false still lets the view's
                // own click handling run, and onClick's 500 ms guard can drop that second call.
                if (isTextClick(v)) {
                    flashText.performClick();
                    return false;
                }

                upX = event.getRawX();
                upY = event.getRawY();

                handleSwipe();
                break;

        }

        return false;
    }

    private boolean isTextClick(View v) {
        return v != null && v.getId() == R.id.flashtextview && (upTime - downTime < 100);
    }

    private void handleSwipe() {
        float xOffset = upX - downX;
        float yOffset = upY - downY;

        // Only mostly vertical swipes count, in raw screen pixels, and they must move at least
        // 10 px vertically. A swipe of dx 5 and dy 80 counts. A downward swipe shows the menu and
        // an upward swipe hides it.
        if (Math.abs(yOffset) < Math.abs(xOffset))
            return;
        if (Math.abs(yOffset) < 10)
            return;

        // While the LED lock is selected, swipes never move the menu.
        if (mode == LightMode.Led && lockView.isSelected())
            return;

        if (yOffset > 0) {
            showMenu();
        } else {
            hideMenu();
        }
    }

    public void restart() {
        // Picks the button for the current mode and presses it through selectMode, which toggles
        // it. After reset has cleared all four buttons, this selects the button again and restores
        // the light.
        View v = mode == LightMode.Warn ? warnView :
                mode == LightMode.Light ? lightView :
                        mode == LightMode.Police ? policeView : ledView;
        selectMode(v, mode);
    }

    public void reset() {
        warnView.setSelected(false);
        lightView.setSelected(false);
        policeView.setSelected(false);
        ledView.setSelected(false);
    }

    /**
     * Can run before initData, so it fetches the activity itself and gives up if there is none
     * yet. Without the write-settings permission it only opens that request, and the light stays
     * off.
     */
    public void lightOn() {
        // 打开屏幕
        if (mainActivity == null) {
            initData();
            if (mainActivity == null) {
                return;
            }
        }
        if (!mainActivity.hasWriteSettings()) {
            mainActivity.openWriteSettings();
        } else {
            // 直接打开屏幕
            LightManager.get(mainActivity).show(mainActivity, LightMode.Light, screenLightView);
        }

    }

    @Override
    public void onSizeChange(float size) {
        // The size arrives in dp and is stored in px. The length limit is recomputed because the
        // limit flashText reports is read after the size changes.
        textStyle.textSize = DisplayUtils.dpToPx(getContext(), size);
        flashText.setTextStyle(textStyle);

        applyLengthFilter();
    }

    @Override
    public void onStyleChange(Typeface typeface) {
        textStyle.typeface = typeface;
        flashText.setTextStyle(textStyle);
    }

    @Override
    public void onColorChange(int value) {
        textStyle.color = value;
        flashText.setTextStyle(textStyle);
    }

    @Override
    public void onSpeedChange(float scale) {
        textStyle.scale = scale;
        flashText.setTextStyle(textStyle);
    }

    public void resetScreenLight() {
        // Detaches the light without touching the button selection; reset clears that separately.
        LightManager.get(mainActivity).detach(mainActivity);
    }

    public void hideKeyboard() {
        // Turning focusability off and back on drops the field's current focus while leaving it
        // focusable by touch afterwards.
        inputEditText.setFocusable(false);
        inputEditText.setFocusable(true);
        inputEditText.setFocusableInTouchMode(true);
    }

    public void showKeyboard() {
        inputEditText.setFocusable(true);
        inputEditText.setFocusableInTouchMode(true);
        inputEditText.requestFocus();
    }
}
