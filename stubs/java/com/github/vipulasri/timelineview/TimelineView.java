// Stand-in for Timeline-View (com.github.vipulasri:timelineview, not served), written for this project: only the members the app calls.
package com.github.vipulasri.timelineview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 竖向时间轴的一格：中间一个圆点，上下两段线。initLine 按行类型决定画哪段线：
 * 1 首行（无上线）、2 末行（无下线）、3 唯一一行（都不画），其余值两段都画。
 */
public class TimelineView extends View {

    private static final int START = 1;
    private static final int END = 2;
    private static final int ONLYONE = 3;

    private int mViewType;
    private boolean mShowStartLine = true;
    private boolean mShowEndLine = true;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mDensity;

    /**
     * The layout attributes only reach View here, while the library reads its marker and line
     * attributes from them; the stub's sizes and colors are fixed.
     */
    public TimelineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDensity = getResources().getDisplayMetrics().density;
        mPaint.setStrokeWidth(2 * mDensity);
    }

    public void initLine(int viewType) {
        mViewType = viewType;
        mShowStartLine = viewType != START && viewType != ONLYONE;
        mShowEndLine = viewType != END && viewType != ONLYONE;
        invalidate();
    }

    public int getViewType() {
        return mViewType;
    }

    public boolean isStartLineShown() {
        return mShowStartLine;
    }

    public boolean isEndLineShown() {
        return mShowEndLine;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) (24 * mDensity);
        setMeasuredDimension(resolveSize(size + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(size + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = 6 * mDensity;
        mPaint.setColor(Color.LTGRAY);
        if (mShowStartLine) {
            canvas.drawLine(cx, 0, cx, cy - radius, mPaint);
        }
        if (mShowEndLine) {
            canvas.drawLine(cx, cy + radius, cx, getHeight(), mPaint);
        }
        mPaint.setColor(0xFF009688);
        canvas.drawCircle(cx, cy, radius, mPaint);
    }
}
