/*
 * Custom dial view. mSweepAngle, measured from 0 to 360 degrees clockwise from 12, is the single
 * value drawn as a filled sector. setSweepAngle clamps it, redraws and notifies the SweepListener,
 * and dragging, addAngle and sweepToZero all go through it. A down on an hour label goes to
 * CustomTouchListener and ends the gesture. Otherwise each move becomes an angle, and drags and
 * their release go to DragListener.
 */
package com.pd.tongxuetimer.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Description: 表盘, 12 个钟点刻度, 从 12 点顺时针扫过 sweepAngle 度的扇形表示剩余时间.
 * 拖动扇形设置时间, 点击钟点文字直接从该钟点开始.
 */
public class ClockView extends View {
    private static final String TAG = "ClockView";

    /**
     * 表盘一圈代表的时长, 以及每秒扇形转过的角度
     */
    public enum TimePeriod {
        /**
         * oneSecAngle is 360 degrees divided by the period in seconds: 360 / 3600 = 0.1 for 60
         * minutes, 0.05 for 120 and 0.025 for 240.
         */
        PERIOD60("60分钟", 0.1f),
        PERIOD120("120分钟", 0.05f),
        PERIOD240("240分钟", 0.025f);

        private final String desc;
        private final float oneSecAngle;

        TimePeriod(String desc, float oneSecAngle) {
            this.desc = desc;
            this.oneSecAngle = oneSecAngle;
        }

        public String getDesc() {
            return desc;
        }

        public float getOneSecAngle() {
            return oneSecAngle;
        }
    }

    /**
     * 扇形颜色, argb 为 {a, r, g, b}
     */
    public enum ShaderColor {
        RED("红色", new int[]{255, 244, 81, 30}),
        BLUE("蓝色", new int[]{255, 30, 136, 229}),
        YELLOW("黄色", new int[]{255, 253, 190, 20});

        private final String name;
        private final int[] argb;

        ShaderColor(String name, int[] argb) {
            this.name = name;
            this.argb = argb;
        }

        public String getName() {
            return name;
        }

        public int[] getArgb() {
            // Returns a copy so callers cannot alter the constant's shared array.
            return argb.clone();
        }
    }

    public interface DragListener {
        void onDrag(float angle);

        void onDragRelease(float angle);
    }

    public interface CustomTouchListener {
        /**
         * @param index 被点击的钟点 (1..12, 12 在正上方), 对应角度 index * 30
         */
        void onTouchTimeText(int index);
    }

    public interface SweepListener {
        void onSweep(float angle);
    }

    private TimePeriod mTimePeriod = TimePeriod.PERIOD60;
    private ShaderColor mShaderColor = ShaderColor.RED;
    private float mSweepAngle;
    private boolean mDraggable = true;
    /**
     * True only after at least one move since the last down; it decides the wrap-around handling
     * and whether a release is reported.
     */
    private boolean mDragging;

    private DragListener mDragListener;
    private CustomTouchListener mCustomTouchListener;
    private SweepListener mSweepListener;

    private final Paint mDialPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mSectorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();

    public ClockView(Context context) {
        super(context);
        init();
    }

    public ClockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ClockView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mDialPaint.setStyle(Paint.Style.STROKE);
        mDialPaint.setStrokeWidth(4);
        mDialPaint.setColor(Color.DKGRAY);
        mTextPaint.setColor(Color.DKGRAY);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The label size follows the radius; a 700×700 view gives a radius of 346 and text of
        // about 49.4 px.
        mTextPaint.setTextSize(getRadius() / 7);
    }

    private float getRadius() {
        // The stroke width is subtracted so the outer circle's stroke is not clipped at the view
        // edge.
        return Math.min(getWidth(), getHeight()) / 2f - mDialPaint.getStrokeWidth();
    }

    // 钟点文字中心: 0 为 x, 1 为 y
    private float[] textCenter(int index) {
        // Angle index × 30 runs clockwise from 12. x uses sin and y subtracts cos because screen y
        // grows downward, so index 3 sits to the right of centre.
        double rad = Math.toRadians(index * 30);
        float textRadius = getRadius() * 0.78f;
        return new float[]{getWidth() / 2f + textRadius * (float) Math.sin(rad),
                getHeight() / 2f - textRadius * (float) Math.cos(rad)};
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f, cy = getHeight() / 2f, r = getRadius();
        mOval.set(cx - r, cy - r, cx + r, cy + r);
        int[] argb = mShaderColor.getArgb();
        mSectorPaint.setColor(Color.argb(argb[0], argb[1], argb[2], argb[3]));
        // Android measures 0° at three o'clock, so starting at -90 puts the sector's edge at 12;
        // useCenter true fills it as a pie slice.
        canvas.drawArc(mOval, -90, mSweepAngle, true, mSectorPaint);
        canvas.drawCircle(cx, cy, r, mDialPaint);

        // ascent is negative, so subtracting the midpoint of ascent and descent centres each label
        // vertically on its point.
        float textOffset = (mTextPaint.descent() + mTextPaint.ascent()) / 2;
        for (int i = 1; i <= 12; i++) {
            double rad = Math.toRadians(i * 30);
            float sin = (float) Math.sin(rad), cos = (float) Math.cos(rad);
            canvas.drawLine(cx + r * 0.92f * sin, cy - r * 0.92f * cos, cx + r * sin, cy - r * cos, mDialPaint);
            float[] center = textCenter(i);
            canvas.drawText(String.valueOf(i), center[0], center[1] - textOffset, mTextPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mDraggable) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDragging = false;
                for (int i = 1; i <= 12; i++) {
                    float[] center = textCenter(i);
                    // A down within one text size of a label counts as a tap; returning false ends
                    // the gesture there, so no drag follows.
                    if (Math.hypot(event.getX() - center[0], event.getY() - center[1]) < mTextPaint.getTextSize()) {
                        if (mCustomTouchListener != null) {
                            mCustomTouchListener.onTouchTimeText(i);
                        }
                        return false;
                    }
                }
                // Claiming the down lets the later move and up events arrive.
                return true;
            case MotionEvent.ACTION_MOVE:
                // 从 12 点顺时针 0..360
                float angle = (float) ((Math.toDegrees(Math.atan2(event.getX() - getWidth() / 2f,
                        getHeight() / 2f - event.getY())) + 360) % 360);
                // 拖过 12 点时停在 360 或 0, 不跳变
                if (mDragging && mSweepAngle > 270 && angle < 90) {
                    angle = 360;
                } else if (mDragging && mSweepAngle < 90 && angle > 270) {
                    angle = 0;
                }
                mDragging = true;
                setSweepAngle(angle);
                if (mDragListener != null) {
                    // Receives the clamped value after setSweepAngle has already notified the
                    // SweepListener.
                    mDragListener.onDrag(mSweepAngle);
                }
                return true;
            case MotionEvent.ACTION_UP:
                // A tap without movement is not reported as a release.
                if (mDragging && mDragListener != null) {
                    mDragListener.onDragRelease(mSweepAngle);
                }
                mDragging = false;
                return true;
            default:
                return true;
        }
    }

    public float getSweepAngle() {
        return mSweepAngle;
    }

    public void setSweepAngle(float sweepAngle) {
        // Clamps to 0..360: addAngle(-5) at 2 gives 0, and any value above 360 gives 360.
        mSweepAngle = Math.max(0, Math.min(360, sweepAngle));
        invalidate();
        // Fires on every call, whether from dragging, addAngle or sweepToZero.
        if (mSweepListener != null) {
            mSweepListener.onSweep(mSweepAngle);
        }
    }

    public void addAngle(float angle) {
        setSweepAngle(mSweepAngle + angle);
    }

    public void sweepToZero() {
        setSweepAngle(0);
    }

    public void setDraggable(boolean draggable) {
        // When false, onTouchEvent returns false at once, which disables both drags and label
        // taps.
        mDraggable = draggable;
    }

    public TimePeriod getTimePeriod() {
        return mTimePeriod;
    }

    public void setTimePeriod(TimePeriod timePeriod) {
        // Only stored; onDraw does not read it, so no redraw is requested.
        mTimePeriod = timePeriod;
    }

    public ShaderColor getShaderColor() {
        return mShaderColor;
    }

    public void setShaderColor(ShaderColor shaderColor) {
        mShaderColor = shaderColor;
        invalidate();
    }

    public void setDragListener(DragListener dragListener) {
        mDragListener = dragListener;
    }

    public void setCustomTouchListener(CustomTouchListener customTouchListener) {
        mCustomTouchListener = customTouchListener;
    }

    public void setSweepListener(SweepListener sweepListener) {
        mSweepListener = sweepListener;
    }
}
