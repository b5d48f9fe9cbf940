/*
 * Callback for a tap on a photo; x and y give the tap position as fractions of the image.
 */
package com.melsator.intellisenseapp.view.photoview;

import android.widget.ImageView;

/** 点击图片时回调，x、y 为点击位置在图片中的比例(0~1) */
public interface OnPhotoTapListener {
    void onPhotoTap(ImageView view, float x, float y);
}
