/*
 * Draws one line of text turned 90 degrees and scrolls it along the screen's long axis like a
 * running banner. setText and setTextStyle feed content and style in, with the text optionally
 * repeated up to a length limit set by the text size. start launches an endlessly repeating
 * animator whose repeat callback scrolls the view and, when glint is on, briefly blanks the paint
 * colour. onDraw only rotates the canvas and draws the whole string, so all motion comes from the
 * view's scroll offset.
 */
package com.star.shining.editable.cool.ledflashlight.view;

import util.DisplayUtils;
import util.ScreenUtils;
import util.TaskRunner;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.star.shining.editable.cool.ledflashlight.app.AppLog;
import com.star.shining.editable.cool.ledflashlight.app.VApp;

import java.util.ArrayList;
import java.util.List;

public class FlashTextView extends View
{
    private class DrawInfo
    {
        public float position;
        public String text;

        public DrawInfo(float position, String text)
        {
            this.position = position;
            this.text = text;
        }
    }

    /**
     * Holds one character with its start and end x offsets along the measured text, as built by
     * saveResult.
     */
    private class DrawItem
    {
        public float start;
        public String text;
        public float end;

        private DrawItem()
        {
        }

        public void setValues(String text, float start, float end)
        {
            this.text = text;
            this.start = start;
            this.end = end;
        }
    }

    public static class TextStyle
    {
        /**
         * Multiplies the 10 px step taken on each animator repeat; 0 keeps the text still and
         * makes resetScroll pin it at the top.
         */
        public float scale = 1.0f;
        public float textSize = DisplayUtils.dpToPx(VApp.getAppContext(), 120.0f);
        public int color = Color.WHITE;
        public boolean shadow = true;
        public Typeface typeface = Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD);
        public boolean glint = false;
        public boolean repeatContent = true;
    }

    private static final float TEXT_MAX_LENGTH = 15.0f;
    private static final float TEXT_MAX_SIZE = DisplayUtils.dpToPx(VApp.getAppContext(), 150.0f);
    private static final String DEFAULT_STRING = "";
    private ValueAnimator mMoveAnimator;
    private float mMoveX;
    private int mRepeatCount;
    private Paint mPaint;
    private String mContent = DEFAULT_STRING;
    private int mOffx;
    private int mOffy;
    private float mMaxWidth;
    private String TAG = FlashTextView.class.getSimpleName();
    private TextStyle mStyle;
    private int mScreenHeight = ScreenUtils.getScreenHeight(getContext());
    private int mScreenWidth = ScreenUtils.getScreenWidth(getContext());
    private String mOriContent = DEFAULT_STRING;
    private List<DrawItem> mDrawList = new ArrayList<>();

    public FlashTextView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        // These dp offsets hold only until init runs, since setPaintAttrs recomputes both from the
        // text size.
        this.mOffx = DisplayUtils.dpToPx(getContext(), 21.0f);
        this.mOffy = DisplayUtils.dpToPx(getContext(), 50.0f);

        init();
    }

    private void init()
    {
        this.mStyle = new TextStyle();
        this.mPaint = new Paint();
        this.mPaint.setStyle(Paint.Style.FILL);
        this.mPaint.setAntiAlias(true);
        setPaintAttrs();
    }

    private void setPaintAttrs()
    {
        AppLog.log(this.TAG, "setPaintAttrs");
        this.mPaint.setTextSize(this.mStyle.textSize);
        setTextColor();
        this.mPaint.setTypeface(this.mStyle.typeface);
        // mOffx is one fifth of the text size, the same as the shadow blur radius, and shifts the
        // baseline in onDraw.
        this.mOffx = ((int) (this.mStyle.textSize / 5.0f));
        this.mOffy = ((int) this.mStyle.textSize * 2);
    }

    private void setTextColor()
    {
        this.mPaint.setColor(this.mStyle.color);
        if (this.mStyle.shadow)
            this.mPaint.setShadowLayer(this.mStyle.textSize / 5.0f, 0.0f, 0.0f, this.mStyle.color);
        else
            this.mPaint.clearShadowLayer();
    }

    private void startMove()
    {
        // A 16 ms animator repeating forever acts as a frame tick; its values are ignored and the
        // work happens in onAnimationRepeat.
        this.mMoveAnimator = ValueAnimator.ofInt(0, 1);
        this.mMoveAnimator.setInterpolator(new LinearInterpolator());
        this.mMoveAnimator.setDuration(16);
        this.mMoveAnimator.addListener(new AnimatorListenerAdapter()
        {
            public void onAnimationRepeat(Animator animation)
            {
                super.onAnimationRepeat(animation);
                moveAndReDraw();
                // Every sixth tick, counting from the first, starts a glint when the style asks
                // for one.
                if ((mRepeatCount % 6 == 0) && (mStyle.glint))
                    setTextGlint();

                mRepeatCount++;
            }
        });
        this.mMoveAnimator.setRepeatCount(ValueAnimator.INFINITE);
        this.mMoveAnimator.start();
    }

    private void setTextGlint()
    {
        // Colour 0 is fully transparent, so the text vanishes until the task posted by delayReset
        // reapplies the saved colour about 100 ms later.
        int oldColor = this.mStyle.color;
        this.mStyle.color = 0;
        setTextColor();
        delayReset(oldColor);
    }

    private void delayReset(final int color)
    {
        // The style colour is restored at once; only the paint stays transparent until the delayed
        // setTextColor call.
        this.mStyle.color = color;
        TaskRunner.postDelayed(new Runnable()
        {
            public void run()
            {
                setTextColor();
            }
        }
                , 100L);
    }

    private void moveAndReDraw()
    {
        AppLog.log(this.TAG, String.format("%s, %s", this.mMoveX, this.mMaxWidth));
        // Scroll y grows as the text moves up, and once it passes the full text width the tail has
        // left the top, so the view jumps back to start just below the bottom edge.
        if (getScrollY() > this.mMaxWidth)
        {
            this.mMoveX = this.mScreenHeight;
            scrollTo(getScrollX(), -this.mScreenHeight);
        } else
        {
            this.mMoveX -= this.mStyle.scale * 10.0f;
            scrollBy(0, (int) (this.mStyle.scale * 10.0f));
        }
    }

    protected void onDraw(Canvas canvas)
    {
        // After the 90 degree turn the text's x axis points down the screen and its y axis to the
        // left, so a negative y baseline lands right of the left edge.
        canvas.rotate(90.0f);
        // With a 1080 px wide screen, 300 px text and mOffx 60: 150 - 540 - 60 = -450, putting the
        // baseline 450 px from the left edge.
        float offset = this.mPaint.getTextSize() / 2.0f - this.mScreenWidth / 2 - this.mOffx;
        canvas.drawText(this.mContent, 0.0f, offset, this.mPaint);
    }

    private DrawInfo getDrawInfo()
    {
        float preWidth = this.mPaint.measureText("aa");
        float start = getScrollY() - preWidth;
        float end = this.mScreenHeight + start + preWidth * 2.0f;

        StringBuilder builder = new StringBuilder();
        float position = -1.0f;
        for (DrawItem item : this.mDrawList)
        {
            if ((item.start < start) || (item.end > end))
                continue;

            builder.append(item.text);
            if (position == -1.0f)
                position = item.start;
        }

        return new DrawInfo(position, builder.toString());
    }

    public void setText(final String text)
    {
        TaskRunner.post(new Runnable()
        {
            public void run()
            {
                // The raw text is kept so setTextStyle can rebuild the repeated content for a new
                // size.
                mOriContent = text;
                mContent = fixContent(text);
                saveResult(mContent);
                // This width is the scroll limit at which moveAndReDraw wraps around.
                mMaxWidth = mPaint.measureText(mContent);
                AppLog.log(TAG, "text:" + mContent);
                postInvalidate();
            }
        });
    }

    /**
     * Builds one DrawItem per character, spanning from the width of the text before it to the
     * width up to and including it; for "ab", a covers 0 to width("a") and b covers width("a") to
     * width("ab").
     */
    private void saveResult(String content)
    {
        this.mDrawList.clear();
        int size = content.length();

        String preStr = null;
        float preWidth = 0.0f;
        for (int i = 0; i < size; i++)
        {
            DrawItem item = new DrawItem();

            if (preStr == null)
                preWidth = 0.0f;
            else
                preWidth = this.mPaint.measureText(preStr);

            preStr = content.substring(0, i + 1);
            float totalWidth = this.mPaint.measureText(preStr);
            item.setValues(content.substring(i, i + 1), preWidth, totalWidth);
            this.mDrawList.add(item);
        }
    }

    public int getMaxLength()
    {
        // The allowed length shrinks with the square of the text size: if 150 dp divided by the
        // size is 1.25, then 1.5625 * 15 = 23.4, which truncates to 23.
        return (int) (Math.pow(TEXT_MAX_SIZE / this.mStyle.textSize, 2.0D) * TEXT_MAX_LENGTH);
    }

    private String fixContent(String content)
    {
        // Empty text, or repetition turned off, passes through unchanged, which also avoids
        // dividing by a zero length below.
        if ((!this.mStyle.repeatContent) || (TextUtils.isEmpty(content))) {
            return content;
        }

        StringBuilder builder = new StringBuilder();
        // For "Hi" with a limit of 23: 23 / 2 + 1 = 12 units of " Hi", or 36 characters, so the
        // repeats reach past the limit.
        int itemCount = getMaxLength() / content.length() + 1;
        for (int i = 0; i < itemCount; i++)
        {
            builder.append(" ");
            builder.append(content);
        }
        String newContent = builder.toString();
        return newContent.substring(0, getEnd(content, newContent));
    }

    private int getEnd(String content, String newContent)
    {
        // Rounds the length down to whole units of a space plus content; with 36 characters and a
        // unit of 3, the end stays at 36.
        int unitLength = 1 + content.length();
        int newLength = newContent.length();
        return newLength - newLength % unitLength;
    }

    public void start() {
        // The first call builds and starts the animator, and later calls restart the same one
        // after stop.
        if (this.mMoveAnimator == null) {
            startMove();
            return;
        }
        this.mMoveAnimator.start();
    }

    public void stop()
    {
        if (this.mMoveAnimator == null) return;

        this.mMoveAnimator.end();
    }

    public void setTextStyle(TextStyle aStyle)
    {
        // The style is swapped before setPaintAttrs so the paint takes the new size, and the text
        // is rebuilt afterwards because both the repeat count and the widths depend on that size.
        this.mStyle = aStyle;
        setPaintAttrs();
        resetScroll(aStyle);

        setText(this.mOriContent);
    }

    private void resetScroll(TextStyle aStyle)
    {
        // A scale of 0 never moves, so the text is shown from the top; otherwise scrolling starts
        // a screen height down so the text enters from the bottom.
        if (aStyle.scale == 0.0f)
            scrollTo(getScrollX(), 0);
        else
            scrollTo(getScrollX(), -this.mScreenHeight);
    }
}
