/*
 * An image view that can be dragged around by changing its translation, while still delivering
 * taps as clicks. onTouchEvent records the down point and moves the view once the finger passes
 * the touch slop. After a drag, it withholds the up event from the superclass so that no click
 * fires.
 */
package com.melsator.intellisenseapp.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * 可拖动的悬浮按钮：拖动时跟随手指，轻点时触发点击
 */
public class ScrollFloatinigButton extends AppCompatImageView {
    private float mDownX;
    private float mDownY;
    private boolean mDragging;

    public ScrollFloatinigButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates are used because view-relative ones shift as the view
                // moves under the finger.
                mDownX = event.getRawX();
                mDownY = event.getRawY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - mDownX;
                float dy = event.getRawY() - mDownY;
                // Example: with a slop of 24 px, a 10 px wiggle stays a tap; once the slop is
                // passed, every later move drags.
                if (mDragging || Math.hypot(dx, dy) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    mDragging = true;
                    setTranslationX(getTranslationX() + dx);
                    setTranslationY(getTranslationY() + dy);
                    // Resetting the anchor makes each dx the increment since the last move, not
                    // since the down.
                    mDownX = event.getRawX();
                    mDownY = event.getRawY();
                }
                // Moves are always consumed, so the superclass never sees them, even during a tap.
                return true;
            case MotionEvent.ACTION_UP:
                if (mDragging) {
                    // Swallowing the up after a drag keeps the superclass from performing a click.
                    return true;
                }
                break;
            default:
                break;
        }
        // The down event reaches the superclass, which claims the gesture only when the view is
        // clickable, e.g. once it has a click listener; otherwise the later moves never arrive.
        return super.onTouchEvent(event);
    }
}
