/*
 * Draws a selectable tile. onDraw stretches a fixed background image over the whole view, then
 * draws a band across the middle, filled with a highlight color when checked and transparent
 * otherwise. It finally draws the text, centered horizontally. setChecked and setText store state
 * and invalidate, so the look changes on the following draw.
 */
package com.pd.tongxuetimer.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.pd.tongxuetimer.R;

public class ChoiceStateButton extends View {
    private static final String TAG = "ChoiceStateButton";

    public boolean isChecked() {
        return mChecked;
    }

    public void setChecked(boolean checked) {
        this.mChecked = checked;
        invalidate();
    }

    public String getText() {
        return mText;
    }

    /**
     * Text must not be null, because drawText calls length() on it; init starts it as an empty
     * string.
     */
    public void setText(String text) {
        this.mText = text;
        invalidate();
    }

    private boolean mChecked;
    private String mText;

    private Paint mBgPaint;
    private Paint mTextBgPaint;
    private Paint mTextPaint;

    public ChoiceStateButton(Context context) {
        super(context);
        init();
    }

    public ChoiceStateButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ChoiceStateButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawBackground(canvas);
        drawText(canvas);
    }

    private void init() {
        mChecked = false;
        mText = "";
        mBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTextBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        mTextPaint.setTextSize(SizeUtils.sp2px(17));
        mTextPaint.setColor(ColorUtils.getColor(R.color.choice_state_btn_text_color));
        mTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    private void drawBackground(Canvas canvas) {
        Bitmap bmpDst = BitmapFactory.decodeResource(getResources(), R.mipmap.bg_btn_wn_choice);
        Rect dr = new Rect();
        dr.left = 0;
        dr.top = 0;
        dr.right = getWidth();
        dr.bottom = getHeight();
        // A null source rect draws the whole bitmap, scaled to fill the view.
        canvas.drawBitmap(bmpDst, null, dr, mBgPaint);
    }

    private void drawText(Canvas canvas) {
        Rect bounds = new Rect();
        Paint.FontMetrics fontMetrics = mTextPaint.getFontMetrics();

        mTextPaint.getTextBounds(mText, 0, mText.length(), bounds);

        if (mChecked) {
            mTextBgPaint.setColor(ColorUtils.getColor(R.color.choice_state_btn_text_bg_color));
        } else {
            mTextBgPaint.setColor(ColorUtils.getColor(R.color.color_transparent));
        }

        Rect textBgRect = new Rect();
        // The band covers the middle third of the width and runs from two fifths to three fifths
        // of the height, moved down by an eighth of 17dp.
        textBgRect.left = getWidth() / 3;
        textBgRect.right = getWidth() / 3 * 2;
        textBgRect.top = getHeight() / 5 * 2 + SizeUtils.dp2px(17) / 8;
        textBgRect.bottom = getHeight() / 5 * 3 + SizeUtils.dp2px(17) / 8;


        // ascent is negative and descent positive, so their sum is usually negative, and
        // subtracting it puts the baseline below bounds.height(). For example, bounds height 40,
        // ascent -45 and descent 12 give a baseline at 73.
        float textY = fontMetrics.descent + fontMetrics.ascent;
        canvas.drawRect(textBgRect, mTextBgPaint);
        canvas.drawText(mText, getWidth() / 2, bounds.height() - textY, mTextPaint);
    }
}
