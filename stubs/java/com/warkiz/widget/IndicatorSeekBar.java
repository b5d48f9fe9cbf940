// Stand-in for IndicatorSeekBar (com.github.warkiz.widget:indicatorseekbar, not served), written for this project: only the members the app calls.
package com.warkiz.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 带文字指示的进度条（只显示，不拖动）：进度限制在 [0, max]，
 * 指示文字由格式串中的 ${PROGRESS} 替换为取整后的进度。
 */
public class IndicatorSeekBar extends View {

    private static final String PROGRESS_FORMAT = "${PROGRESS}";

    private float mMax = 100;
    private float mProgress;
    private String mIndicatorTextFormat = PROGRESS_FORMAT;

    private final Paint mTrackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mDensity;

    public IndicatorSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The attrs are passed up but not read, so isb_ attributes set in a layout have no effect
        // here, unlike the library, and only the setters change max, progress and format.
        mDensity = getResources().getDisplayMetrics().density;
        mTrackPaint.setStrokeWidth(2 * mDensity);
        mTrackPaint.setStrokeCap(Paint.Cap.ROUND);
        mTextPaint.setTextSize(12 * mDensity);
        mTextPaint.setColor(Color.DKGRAY);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setProgress(float progress) {
        // The lower bound is fixed at 0 here, where the library clamps to its settable minimum.
        mProgress = Math.max(0, Math.min(progress, mMax));
        invalidate();
    }

    public void setMax(float max) {
        mMax = Math.max(0, max);
        mProgress = Math.min(mProgress, mMax);
        invalidate();
    }

    public void setIndicatorTextFormat(String format) {
        mIndicatorTextFormat = format;
        invalidate();
    }

    public int getProgress() {
        return Math.round(mProgress);
    }

    public float getProgressFloat() {
        return mProgress;
    }

    public float getMax() {
        return mMax;
    }

    /** 当前显示的指示文字。 */
    public String getIndicatorText() {
        // Only ${PROGRESS} is filled in, while the library also replaces ${TICK_TEXT} with the
        // current tick's text.
        return mIndicatorTextFormat.replace(PROGRESS_FORMAT, String.valueOf(getProgress()));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (40 * mDensity) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = 6 * mDensity;
        float left = getPaddingLeft() + radius;
        float right = getWidth() - getPaddingRight() - radius;
        float y = getHeight() - getPaddingBottom() - radius * 2;
        float x = mMax > 0 ? left + (right - left) * mProgress / mMax : left;
        mTrackPaint.setColor(Color.LTGRAY);
        canvas.drawLine(left, y, right, y, mTrackPaint);
        mTrackPaint.setColor(0xFF009688);
        canvas.drawLine(left, y, x, y, mTrackPaint);
        canvas.drawCircle(x, y, radius, mTrackPaint);
        canvas.drawText(getIndicatorText(), x, y - radius * 2, mTextPaint);
    }
}
