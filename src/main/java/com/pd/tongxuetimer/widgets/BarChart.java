/*
 * Draws a weekly bar chart of minutes per day on a canvas. onDraw calls drawAxis, which recomputes
 * the margins and usable size from the current view size and draws the x axis and four grid lines.
 * It then calls drawBar with the height of the top line and finally records that grid area, so
 * drawEmptyNotice can center an optional image over it. Each bar's height comes from
 * calcBarHeight, which maps minutes onto the uneven 1/5/25/45/90 scale of the grid labels. data
 * must hold at least seven items, which are read by position.
 */
package com.pd.tongxuetimer.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.pd.tongxuetimer.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BarChart extends View {
    private static final String TAG = "BarChart";
    // chart data list
    private List<ChartItem> data;

    /**
     * Left margin kept for the y-axis labels, bottom margin below the x axis, and a right inset;
     * drawAxis resets them to 60dp, 30dp and 30dp on every call.
     */
    private int xOffset;
    private int yOffset;
    private int xRightOffset;
    /**
     * Set by drawAxis before it calls drawBar. useableHeight is the height above the x axis less a
     * tenth; useableWidth is the width right of the left margin less xRightOffset, and drawBar
     * splits it among the seven bars.
     */
    private int useableHeight;
    private int useableWidth;

    private Paint mYAxisTextPaint;
    private Paint mXAxisTextPaint;
    private Paint mLinePaint;
    private Paint mBarPaint;
    private Paint mBarShaderPaint;

    /**
     * Grid area from the last drawAxis, from the x axis up to the 90-minute line; all zero until
     * the first draw. drawEmptyNotice centers its image in it.
     */
    private int chartLeft;
    private int chartTop;
    private int chartRight;
    private int chartBottom;

    /**
     * When true, onDraw overlays the empty-data image; nothing here ties it to the contents of
     * data.
     */
    private boolean showEmptyDataHint;

    public boolean isShowEmptyDataHint() {
        return showEmptyDataHint;
    }

    /**
     * Invalidates so the hint appears or disappears on the next draw.
     */
    public void setShowEmptyDataHint(boolean showEmptyDataHint) {
        this.showEmptyDataHint = showEmptyDataHint;
        invalidate();
    }

    public BarChart(Context context) {
        super(context);
        init();
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BarChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public BarChart(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        // Seven zero items let the first draw work before setData, since drawBar reads indices 0
        // to 6.
        data = generateDefaultData();

        mYAxisTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mXAxisTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mBarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mBarShaderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        mYAxisTextPaint.setColor(Color.BLACK);
        mYAxisTextPaint.setTextSize(SizeUtils.dp2px(10));
        mYAxisTextPaint.setTextAlign(Paint.Align.LEFT);

        mXAxisTextPaint.setColor(Color.BLACK);
        mXAxisTextPaint.setTextSize(SizeUtils.dp2px(11));
        mXAxisTextPaint.setFakeBoldText(true);
        mXAxisTextPaint.setTextAlign(Paint.Align.CENTER);

        mLinePaint.setColor(ColorUtils.getColor(R.color.bar_chart_line_color));
        mLinePaint.setStrokeWidth(SizeUtils.dp2px(1));

        mBarPaint.setColor(ColorUtils.getColor(R.color.bar_chart_bar_color));

        // Translucent light gray, used for the full-height track behind each bar.
        mBarShaderPaint.setColor(Color.argb(150, 244, 244, 244));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawAxis(canvas);

        // Must follow drawAxis, which sets the chart rectangle this method centers in.
        drawEmptyNotice(canvas);
    }

    private void drawEmptyNotice(Canvas canvas) {
        if (!isShowEmptyDataHint()) return;
        Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.mipmap.bg_barchart_empty_notice);
        int bmpWidth = bmp.getWidth();
        Log.d(TAG, "drawEmptyNotice: w: " + (chartRight - chartLeft) + " bmp w: " + bmpWidth);
        // Centers the bitmap in the chart rect: each edge is the sum of the rect's two edges minus
        // the bitmap size, halved with integer division.
        canvas.drawBitmap(bmp, (chartLeft + chartRight - bmpWidth) / 2, (chartTop + chartBottom - bmp.getHeight()) / 2, mBarPaint);
    }

    private void drawAxis(Canvas canvas) {
        xOffset = SizeUtils.dp2px(60);
        yOffset = SizeUtils.dp2px(30);
        xRightOffset = SizeUtils.dp2px(30);

        // draw x axis
        int startX = xOffset;
        // The x axis runs from the left margin to half that margin short of the right edge. It
        // also serves as the 1-minute baseline, which is why calcBarHeight gives zero height at 1
        // minute.
        int startY = getHeight() - yOffset;
        int stopX = getWidth() - xOffset / 2;
        int stopY = getHeight() - yOffset;
        canvas.drawLine(startX, startY, stopX, stopY, mLinePaint);
        drawYAxisText(canvas, 0, startY, " 1分钟");

        // compute useable height and width
        int height = getHeight() - yOffset;
        int width = getWidth() - xOffset;
        useableHeight = height - height / 10;
        useableWidth = width - xRightOffset;


        // draw y axis
        int y;
        // draw line 5 mins
        y = startY - (useableHeight / 5);
        // The lines sit at equal steps while their labels jump 5, 25, 45 and 90 minutes.
        // calcBarHeight uses the same step (maxBarHeight / 4), so bars line up with these lines.
        canvas.drawLine(startX, y, stopX, y, mLinePaint);
        drawYAxisText(canvas, 0, y, " 5分钟");
        // draw line 25 mins
        y = startY - (useableHeight / 5) * 2;
        canvas.drawLine(startX, y, stopX, y, mLinePaint);
        drawYAxisText(canvas, 0, y, "25分钟");
        // draw line 45 mins
        y = startY - (useableHeight / 5) * 3;
        canvas.drawLine(startX, y, stopX, y, mLinePaint);
        drawYAxisText(canvas, 0, y, "45分钟");
        // draw line 90 mins
        y = startY - (useableHeight / 5) * 4;
        canvas.drawLine(startX, y, stopX, y, mLinePaint);
        drawYAxisText(canvas, 0, y, "90分钟");

        // draw bars
        int maxBarHeight = startY - y;
        // y still holds the 90-minute line here, so maxBarHeight is four steps, the distance from
        // the axis to that line.
        drawBar(canvas, maxBarHeight);


        // reset chart rect
        chartLeft = startX;
        // Saved after drawing so drawEmptyNotice, called next in onDraw, sees this frame's layout.
        chartRight = stopX;
        chartTop = y;
        chartBottom = startY;
    }

    private void drawYAxisText(Canvas canvas, int x, int y, String text) {
        // x is shifted right by 20dp and y is the text baseline, so each label sits on top of its
        // grid line.
        canvas.drawText(text, x + SizeUtils.dp2px(20), y, mYAxisTextPaint);
    }

    private void drawXAxisText(Canvas canvas, int x, int y, String text) {
        canvas.drawText(text, x, y, mXAxisTextPaint);
    }

    private void drawBar(Canvas canvas, int maxBarHeight) {
        // Seven bars of width w, each preceded by a gap of 2w/3, take 7w + 14w/3 = 35w/3, so w =
        // 3/35 of useableWidth fills it. For example, useableWidth 700 gives w 60 and gap 40, and
        // the last bar ends 700 past xOffset.
        int mBarWidth = useableWidth * 3 / 35;
        int tmpLeft;
        float tmpTop;
        int tmpRight;

        int startY = getHeight() - yOffset;

        Rect rect = new Rect();
        mXAxisTextPaint.getTextBounds("周一",0,1,rect);
        // Only the first character's bounds are measured, and all day labels use that height. The
        // baseline sits half of it above the bottom edge, inside the bottom margin.
        int stringY = getHeight() - rect.height() / 2;

        float tmpValue;
        // draw week day: 1
        int offset = mBarWidth * 2 / 3;
        tmpLeft = xOffset + offset;
        tmpRight = tmpLeft + mBarWidth;

        // Data is read by list position, so item 0 is always drawn as Monday whatever its index
        // field holds.
        tmpValue = calcBarHeight(data.get(0).value, maxBarHeight);
        tmpTop = startY - tmpValue;

        // Draws the track first and the bar over it, so the gray shows only above the value.
        canvas.drawRect(tmpLeft, startY - maxBarHeight, tmpRight, startY, mBarShaderPaint);
        canvas.drawRect(tmpLeft, tmpTop, tmpRight, startY, mBarPaint);
        // The x-axis paint is center aligned, so passing the bar's midpoint centers the label
        // under the bar.
        drawXAxisText(canvas, (int) (tmpLeft + (tmpRight - tmpLeft) / 2f), stringY, "周一");

        // week day: 2
        tmpLeft = tmpRight + offset;
        tmpRight = tmpLeft + mBarWidth;

        tmpTop = startY - calcBarHeight(data.get(1).value, maxBarHeight);
        canvas.drawRect(tmpLeft, startY - maxBarHeight, tmpRight, startY, mBarShaderPaint);
        canvas.drawRect(tmpLeft, tmpTop, tmpRight, startY, mBarPaint);
        drawXAxisText(canvas, (int) (tmpLeft + (tmpRight - tmpLeft) / 2f), stringY, "周二");

        // week day: 3
        tmpLeft = tmpRight + offset;
        tmpRight = tmpLeft + mBarWidth;

        tmpTop = startY - calcBarHeight(data.get(2).value, maxBarHeight);
        canvas.drawRect(tmpLeft, startY - maxBarHeight, tmpRight, startY, mBarShaderPaint);
        canvas.drawRect(tmpLeft, tmpTop, tmpRight, startY, mBarPaint);
        drawXAxisText(canvas, (int) (tmpLeft + (tmpRight - tmpLeft) / 2f), stringY, "周三");

        // week day: 4
        tmpLeft = tmpRight + offset;
        tmpRight = tmpLeft + mBarWidth;

        tmpTop = startY - calcBarHeight(data.get(3).value, maxBarHeight);
        canvas.drawRect(tmpLeft, startY - maxBarHeight, tmpRight, startY, mBarShaderPaint);
        canvas.drawRect(tmpLeft, tmpTop, tmpRight, startY, mBarPaint);
        drawXAxisText(canvas, (int) (tmpLeft + (tmpRight - tmpLeft) / 2f), stringY, "周四");

        // week day: 5
        tmpLeft = tmpRight + offset;
        tmpRight = tmpLeft + mBarWidth;

        tmpTop = startY - calcBarHeight(data.get(4).value, maxBarHeight);
        canvas.drawRect(tmpLeft, startY - maxBarHeight, tmpRight, startY, mBarShaderPaint);
        canvas.drawRect(tmpLeft, tmpTop, tmpRight, startY, mBarPaint);
        drawXAxisText(canvas, (int) (tmpLeft + (tmpRight - tmpLeft) / 2f), stringY, "周五");

        // week day: 6
        tmpLeft = tmpRight + offset;
        tmpRight = tmpLeft + mBarWidth;

        tmpTop = startY - calcBarHeight(data.get(5).value, maxBarHeight);
        canvas.drawRect(tmpLeft, startY - maxBarHeight, tmpRight, startY, mBarShaderPaint);
        canvas.drawRect(tmpLeft, tmpTop, tmpRight, startY, mBarPaint);
        drawXAxisText(canvas, (int) (tmpLeft + (tmpRight - tmpLeft) / 2f), stringY, "周六");

        // week day: 7
        tmpLeft = tmpRight + offset;
        tmpRight = tmpLeft + mBarWidth;

        tmpTop = startY - calcBarHeight(data.get(6).value, maxBarHeight);
        canvas.drawRect(tmpLeft, startY - maxBarHeight, tmpRight, startY, mBarShaderPaint);
        canvas.drawRect(tmpLeft, tmpTop, tmpRight, startY, mBarPaint);
        drawXAxisText(canvas, (int) (tmpLeft + (tmpRight - tmpLeft) / 2f), stringY, "周日");
    }

    /**
     * The list is kept as given and read on each draw. It needs at least seven items, or drawBar
     * throws IndexOutOfBoundsException.
     */
    public void setData(List<ChartItem> data) {
        this.data = data;
        invalidate();
    }

    public List<ChartItem> getData() {
        return this.data;
    }

    /**
     * Builds seven items with index 0 to 6 and value 0, which draw as empty tracks.
     */
    public List<ChartItem> generateDefaultData() {
        List<ChartItem> list = new ArrayList<>(7);
        ChartItem w1 = new ChartItem();
        w1.index = 0;
        w1.value = 0;
        ChartItem w2 = new ChartItem();
        w2.index = 1;
        w2.value = 0;
        ChartItem w3 = new ChartItem();
        w3.index = 2;
        w3.value = 0;
        ChartItem w4 = new ChartItem();
        w4.index = 3;
        w4.value = 0;
        ChartItem w5 = new ChartItem();
        w5.index = 4;
        w5.value = 0;
        ChartItem w6 = new ChartItem();
        w6.index = 5;
        w6.value = 0;
        ChartItem w7 = new ChartItem();
        w7.index = 6;
        w7.value = 0;
        Collections.addAll(list, w1, w2, w3, w4, w5, w6, w7);
        return list;
    }

    /**
     * calc bar height piecewise, each quarter of the max height
     * covering one of the ranges 1-5, 5-25, 25-45 and 45-90 mins
     * @param value minutes
     * @param maxHeight max useable height
     * @return actual height
     */
    private float calcBarHeight(float value, float maxHeight) {
        // Example with maxHeight 400, so piece is 100: value 3 gives 25 * 2 = 50, value 15 gives 5
        // * 10 + 100 = 150, and value 60 gives 100/45 * 15 + 300 ≈ 333.3. The segments meet at
        // their boundaries; for example, 25 gives 200 from either formula.
        float ret = 0;
        // just in case
        if (value <= 1) ret = 0;
        // t > 90
        else if (value > 90) ret = 1.0f * maxHeight;
        else {
            // Values at or below 1, negatives included, have already given 0, and values above 90
            // have been clamped to the full height.
            float piece = maxHeight / 4;
            if (value > 1 && value <= 5) { // 1 < t <= 5
                ret = (piece / 4) * (value - 1);
            }
            else if (value > 5 && value <= 25) { // 5 < t <= 25
                ret = (piece / 20) * (value - 5) + piece * 1;
            }
            else if (value > 25 && value <= 45) {
                ret = (piece / 20) * (value - 25) + piece * 2;
            }
            else if (value > 45 && value <= 90) { // 45 < t <= 90
                ret = (piece / 45) * (value - 45) + piece * 3;
            }
        }
        return ret;
    }

    /**
     * One day's entry. value is minutes, passed to calcBarHeight; index is set by
     * generateDefaultData but not read when drawing.
     */
    public static class ChartItem {
        public int index;
        public float value;

        public ChartItem() {}

        public ChartItem(int index, float value) {
            this.index = index;
            this.value = value;
        }
    }
}
