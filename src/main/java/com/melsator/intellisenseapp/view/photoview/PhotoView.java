package com.melsator.intellisenseapp.view.photoview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * 大图查看：点击图片回调 OnPhotoTapListener，可按角度旋转
 */
public class PhotoView extends AppCompatImageView {
    private OnPhotoTapListener mPhotoTapListener;

    public PhotoView(Context context) {
        super(context);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        mPhotoTapListener = listener;
    }

    public void setRotationBy(float degrees) {
        // The remainder keeps the angle below 360 in magnitude, e.g. 270 plus 180 gives 90;
        // negative sums stay negative.
        setRotation((getRotation() + degrees) % 360);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP && mPhotoTapListener != null) {
            // Max with 1 avoids dividing by zero before layout; the fractions are of the view
            // size, not the drawn image bounds.
            mPhotoTapListener.onPhotoTap(this, event.getX() / Math.max(1, getWidth()), event.getY() / Math.max(1, getHeight()));
            return true;
        }
        // With a listener set, all other events are consumed too so the up arrives; without one,
        // normal ImageView handling applies.
        return mPhotoTapListener != null || super.onTouchEvent(event);
    }
}
