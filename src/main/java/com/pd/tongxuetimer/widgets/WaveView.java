/*
 * Draws two translucent white sine curves across the full width of the view, both centred on its
 * vertical middle. Every constructor runs init, which prepares one anti-aliased stroke paint and
 * one reusable path. onDraw then calls drawWave twice, and each call resets that shared path,
 * rebuilds it point by point, recolours the paint and strokes it.
 */
package com.pd.tongxuetimer.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * Description: 白噪音页的波浪图, 横贯宽度的两条正弦波
 */
public class WaveView extends View {
    private static final String TAG = "WaveView";

    private Paint mPaint;
    private Path mPath;

    public WaveView(Context context) {
        super(context);
        init();
    }

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WaveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(4f);
        mPath = new Path();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Amplitudes are fractions of the height: at height 300 the centre is 150, so the first
        // wave swings 100px each way (50 to 250). The second swings 60px, is dimmer and is shifted
        // a quarter period.
        drawWave(canvas, getHeight() / 3f, 1.5f, 0f, Color.argb(200, 255, 255, 255));
        drawWave(canvas, getHeight() / 5f, 2f, (float) Math.PI / 2, Color.argb(120, 255, 255, 255));
    }

    // 振幅 amplitude, 整个宽度内 cycles 个周期, 相位 phase
    private void drawWave(Canvas canvas, float amplitude, float cycles, float phase, int color) {
        float centerY = getHeight() / 2f;
        mPath.reset();
        for (int x = 0; x <= getWidth(); x++) {
            // One point per pixel column, with x running up to and including the width so the
            // curve reaches the right edge; with cycles 1.5 and width 300, x=100 gives angle π, so
            // sin is 0 and y is back at centerY.
            float y = centerY + amplitude * (float) Math.sin(2 * Math.PI * cycles * x / getWidth() + phase);
            // The first point starts the path and every later one joins it with a straight
            // segment, so the curve is a polyline of one-pixel steps.
            if (x == 0) {
                mPath.moveTo(x, y);
            } else {
                mPath.lineTo(x, y);
            }
        }
        mPaint.setColor(color);
        canvas.drawPath(mPath, mPaint);
    }
}
