package com.melsator.intellisenseapp.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 按住录音按钮：按下开始录音，松开结束，滑出按钮范围后松开则取消；按音量画出波动圆圈
 */
public class PressedView extends View {
    private PressCallback mCallback;
    private int mVolume;
    private boolean mPressing;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PressedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Fixed fill color; onDraw changes only its alpha.
        mPaint.setColor(0xFF03A9F4);
    }

    public void setCallback(PressCallback callback) {
        mCallback = callback;
    }

    /**
     * Any int is accepted; onDraw caps the growth, so large values just give the full circle.
     */
    public void setVolume(int volume) {
        mVolume = volume;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Consuming the down event is what makes the view receive the later up or cancel.
                mPressing = true;
                if (mCallback != null) {
                    mCallback.onStartRecord();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A release without a recorded press is ignored, so one gesture never reports stop
                // or cancel twice.
                if (!mPressing) {
                    return true;
                }
                mPressing = false;
                mVolume = 0;
                invalidate();
                // Cancel events never count as inside; for up, x must lie in 0..width and y in
                // 0..height of the view.
                boolean inside = event.getActionMasked() == MotionEvent.ACTION_UP
                        && event.getX() >= 0 && event.getX() <= getWidth() && event.getY() >= 0 && event.getY() <= getHeight();
                if (mCallback != null) {
                    if (inside) {
                        mCallback.onStopRecord();
                    } else {
                        mCallback.onCancelRecord();
                    }
                }
                return true;
            default:
                return true;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        // Full opacity while pressed, about 63 percent otherwise.
        mPaint.setAlpha(mPressing ? 255 : 160);
        // The circle is 60 percent of the half-size at silence and reaches full size at volume
        // 24000; e.g. 12000 gives 0.6 + 0.2 = 0.8 of the radius.
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius * Math.min(1f, 0.6f + mVolume / 60000f), mPaint);
    }

    public interface PressCallback {
        void onStartRecord();

        void onStopRecord();

        void onCancelRecord();
    }
}
