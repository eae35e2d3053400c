/* Stand-in for com.github.lzyzsd:circleprogress 1.2 DonutProgress (not served by any registry):
 * a ring whose finished arc covers progress/100 of the circle from the starting degree,
 * the rest drawn as the unfinished arc, with the progress as "N%" in the middle when the text size is above 0. */
package com.github.lzyzsd.circleprogress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

public class DonutProgress extends View {
    private final Paint finishedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint unfinishedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    private float progress = 0;
    private int max = 100;
    private int startingDegree = 0;
    private float finishedStrokeWidth = 10f;
    private float unfinishedStrokeWidth = 10f;

    public DonutProgress(Context context) {
        this(context, null);
    }

    public DonutProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        finishedPaint.setStyle(Paint.Style.STROKE);
        unfinishedPaint.setStyle(Paint.Style.STROKE);
        finishedPaint.setColor(Color.rgb(66, 145, 241));
        unfinishedPaint.setColor(Color.rgb(204, 204, 204));
        textPaint.setColor(Color.rgb(66, 145, 241));
        textPaint.setTextAlign(Paint.Align.CENTER);
        // The text size starts at 0 and the XML attributes are never read, so no percentage is
        // drawn until setTextSize is called. The library reads its donut_ attributes and draws the
        // text by default.
        textPaint.setTextSize(0f);
    }

    public float getProgress() {
        return progress;
    }

    public void setProgress(float progress) {
        // Values are clamped to the range 0 to max. The library instead wraps values above max
        // with a modulo and does not clamp negatives.
        this.progress = Math.max(0, Math.min(progress, max));
        invalidate();
    }

    public void setDonut_progress(String percent) {
        if (!TextUtils.isEmpty(percent)) {
            setProgress(Float.parseFloat(percent));
        }
    }

    public void setTextSize(float textSize) {
        textPaint.setTextSize(textSize);
        invalidate();
    }

    public void setFinishedStrokeColor(int color) {
        finishedPaint.setColor(color);
        invalidate();
    }

    public void setUnfinishedStrokeColor(int color) {
        unfinishedPaint.setColor(color);
        invalidate();
    }

    public void setStartingDegree(int startingDegree) {
        this.startingDegree = startingDegree;
        invalidate();
    }

    public void setFinishedStrokeWidth(float width) {
        finishedStrokeWidth = width;
        invalidate();
    }

    public void setUnfinishedStrokeWidth(float width) {
        unfinishedStrokeWidth = width;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float delta = Math.max(finishedStrokeWidth, unfinishedStrokeWidth) / 2;
        rect.set(delta, delta, getWidth() - delta, getHeight() - delta);
        finishedPaint.setStrokeWidth(finishedStrokeWidth);
        unfinishedPaint.setStrokeWidth(unfinishedStrokeWidth);

        float angle = progress / max * 360f;
        canvas.drawArc(rect, startingDegree, angle, false, finishedPaint);
        canvas.drawArc(rect, startingDegree + angle, 360f - angle, false, unfinishedPaint);

        if (textPaint.getTextSize() > 0) {
            float textY = getHeight() / 2f - (textPaint.descent() + textPaint.ascent()) / 2;
            canvas.drawText(Math.round(progress) + "%", getWidth() / 2f, textY, textPaint);
        }
    }
}
