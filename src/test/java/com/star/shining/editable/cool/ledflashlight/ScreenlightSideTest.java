/*
 * Tests the screen-light side after turning to it with the user's brightness at 80: the four
 * modes, the scrolling LED text and its input, the style panel, the lock, the swipes that move the
 * menu, and the fragment's host calls.
 */
package com.star.shining.editable.cool.ledflashlight;

import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.text.InputFilter;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.star.shining.editable.cool.ledflashlight.fragment.ScreenlightFragment;
import com.star.shining.editable.cool.ledflashlight.view.FlashTextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class ScreenlightSideTest extends AppTest {

    @Before
    public void turnToTheScreenLight() {
        // Written before the turn, so LightManager saves 80 as the user's brightness.
        Settings.System.putInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 80);
        tap(view(R.id.iv_turn));
    }

    private int lightColor() {
        return ((ColorDrawable) view(R.id.view_screen_light).getBackground()).getColor();
    }

    private FlashTextView.TextStyle textStyle() {
        // mStyle and mOriContent are read by reflection, so renaming either field breaks these
        // tests.
        return ReflectionHelpers.getField(view(R.id.flashtextview), "mStyle");
    }

    private String ledText() {
        return ReflectionHelpers.getField(view(R.id.flashtextview), "mOriContent");
    }

    private boolean adShown(String placement) {
        return ShadowLog.getLogsForTag("XProxyAd").stream().anyMatch(log -> log.msg.equals("show " + placement));
    }

    /**
     * The row must already be laid out, since findViewHolderForAdapterPosition returns null for a
     * row that is not.
     */
    private void choose(int list, int position) {
        ((RecyclerView) view(list)).findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    private void swipe(float dx, float dy) {
        View text = view(R.id.flashtextview);
        long down = SystemClock.uptimeMillis();
        // Down at (100, 300), a move and an up at the same offset make one drag of (dx, dy); the
        // idles let timers and the menu animation finish.
        text.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 100, 300, 0));
        idle(200);
        text.dispatchTouchEvent(MotionEvent.obtain(down, down + 100, MotionEvent.ACTION_MOVE, 100 + dx, 300 + dy, 0));
        text.dispatchTouchEvent(MotionEvent.obtain(down, down + 200, MotionEvent.ACTION_UP, 100 + dx, 300 + dy, 0));
        idle(1000);
    }

    @Test
    public void eachModeLightsTheScreenItsWayAndASecondTapPutsItOut() {
        assertEquals(Color.WHITE, lightColor());
        assertEquals(255, brightness());

        tap(view(R.id.iv_warn));
        assertTrue(adShown("home_button"));
        assertTrue(view(R.id.iv_warn).isSelected());
        assertFalse(view(R.id.iv_screen).isSelected());
        // Warn shows its first colour at once and black after 500 ms.
        assertEquals(0xFFFFA000, lightColor());
        idle(500);
        assertEquals(Color.BLACK, lightColor());

        tap(view(R.id.iv_dark));
        // iv_dark starts Police: red first, then blue after one 500 ms blink.
        assertEquals(Color.RED, lightColor());
        idle(500);
        assertEquals(Color.BLUE, lightColor());
        assertEquals(255, brightness());

        // Tapping the running mode again puts the light out and restores the saved 80.
        tap(view(R.id.iv_dark));
        assertFalse(view(R.id.view_screen_light).isShown());
        assertFalse(view(R.id.iv_dark).isSelected());
        assertEquals(80, brightness());
    }

    @Test
    public void ledScrollsTheDefaultTextThenTheTypedOne() {
        tap(view(R.id.iv_led));
        // Led hides the coloured light and shows the scrolling text, starting with the default
        // string.
        assertFalse(view(R.id.view_screen_light).isShown());
        assertTrue(view(R.id.flashtextview).isShown());
        assertEquals(activity.getString(R.string.led_default_text), ledText());
        // A tick at scale 1 scrolls 10 px; Robolectric repeats an endless animation just once.
        idle(100);
        assertEquals(10, view(R.id.flashtextview).getScrollY());

        EditText input = (EditText) view(R.id.et_input);
        input.setText(" abc ");
        // Done submits the input; 1.1 s later the text is the typed string with its spaces
        // trimmed.
        input.onEditorAction(EditorInfo.IME_ACTION_DONE);
        idle(1100);
        assertEquals("abc", ledText());
    }

    @Test
    public void stylePanelRestylesTheTextAndOkLimitsTheLength() {
        tap(view(R.id.iv_led));
        tap(view(R.id.iv_led_set));
        idle(1000);
        assertTrue(view(R.id.ll_attrs_view).isShown());

        // Each pick is an index into its picker: speed 0 is scale 0, size 0 is 60, style 2 is
        // monospace, colour 1 is yellow.
        choose(R.id.speed_listview, 0);
        choose(R.id.size_listview, 0);
        choose(R.id.style_listview, 2);
        choose(R.id.color_listview, 1);
        // Each switch flips its default: shadow goes off, glint on and content repeat off.
        tap(view(R.id.switch_flu));
        tap(view(R.id.switch_glint));
        tap(view(R.id.switch_loop));
        FlashTextView.TextStyle style = textStyle();
        assertEquals(0f, style.scale, 0);
        assertEquals(60f, style.textSize, 0);
        assertEquals(Typeface.create(Typeface.MONOSPACE, Typeface.BOLD), style.typeface);
        assertEquals(Color.YELLOW, style.color);
        assertFalse(style.shadow);
        assertTrue(style.glint);
        assertFalse(style.repeatContent);

        tap(view(R.id.btn_ok));
        idle(1000);
        assertFalse(view(R.id.ll_attrs_view).isShown());
        // After OK the panel closes, the input's first filter must cap the length at 93, and the
        // led_save ad must show.
        assertEquals(93, ((InputFilter.LengthFilter) ((EditText) view(R.id.et_input)).getFilters()[0]).getMax());
        assertTrue(adShown("led_save"));
    }

    @Test
    public void lockHidesMenuAndInputAndTextTapTogglesTheInputRow() {
        tap(view(R.id.iv_led));
        View input = view(R.id.rl_input);
        // A first tap on the text slides the input row down and a second brings it back.
        tap(view(R.id.flashtextview));
        idle(1000);
        assertTrue(input.getTranslationY() > 0);
        tap(view(R.id.flashtextview));
        idle(1000);
        assertEquals(0f, input.getTranslationY(), 0);

        // Locking slides the menu up, hides the input row and fades the lock view to alpha 0;
        // unlocking shows the input again.
        tap(view(R.id.v_lock));
        idle(1000);
        assertTrue(view(R.id.rl_title).getTranslationY() < 0);
        assertFalse(input.isShown());
        assertEquals(0f, view(R.id.v_lock).getAlpha(), 0);

        tap(view(R.id.v_lock));
        idle(1000);
        assertTrue(input.isShown());
    }

    @Test
    public void verticalSwipesMoveTheMenuButNotWhileLocked() {
        tap(view(R.id.iv_led));
        View menu = view(R.id.rl_title);
        // An 80 px drag up hides the menu and one down brings it back; a mostly sideways drag or a
        // 5 px drag moves nothing.
        swipe(5, -80);
        assertTrue(menu.getTranslationY() < 0);
        swipe(5, 80);
        assertEquals(0f, menu.getTranslationY(), 0);
        swipe(80, -5);
        swipe(0, -5);
        assertEquals(0f, menu.getTranslationY(), 0);

        // Once locked, the menu stays up even on a downward drag.
        tap(view(R.id.v_lock));
        swipe(5, 80);
        assertTrue(menu.getTranslationY() < 0);
    }

    @Test
    public void hostCallsLightTheScreenAndMoveTheKeyboardFocus() {
        ScreenlightFragment fragment = (ScreenlightFragment) activity.getFragmentManager().getFragments().get(1);
        // These are the calls MainActivity makes when turning back; they must put the light out
        // and give back 80.
        fragment.reset();
        fragment.resetScreenLight();
        assertFalse(view(R.id.view_screen_light).isShown());
        assertEquals(80, brightness());

        // lightOn shows the light again and raises the brightness to full.
        fragment.lightOn();
        assertTrue(view(R.id.view_screen_light).isShown());
        assertEquals(255, brightness());

        tap(view(R.id.iv_led));
        // Touch mode is switched on before the keyboard calls, which must then move focus onto the
        // input and off it again.
        activity.getWindow().getDecorView().getViewRootImpl().touchModeChanged(true);
        idle(0);
        fragment.showKeyboard();
        assertTrue(view(R.id.et_input).isFocused());
        fragment.hideKeyboard();
        assertFalse(view(R.id.et_input).isFocused());
    }
}
