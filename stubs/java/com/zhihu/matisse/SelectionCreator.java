// Stand-in for Matisse (com.zhihu.android:matisse, not served), written for this project: only the members the app calls.
package com.zhihu.matisse;

import android.content.Intent;

import com.zhihu.matisse.engine.impl.GlideEngine;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import java.util.ArrayList;
import java.util.Set;

/**
 * 选择参数构建器；forResult 把参数放进选择器 Intent 的 extras，供设备端（或测试）读取。
 */
public final class SelectionCreator {

    public static final String EXTRA_MIME_TYPES = "com.zhihu.matisse.extra.MIME_TYPES";
    public static final String EXTRA_MEDIA_TYPE_EXCLUSIVE = "com.zhihu.matisse.extra.MEDIA_TYPE_EXCLUSIVE";
    public static final String EXTRA_COUNTABLE = "com.zhihu.matisse.extra.COUNTABLE";
    public static final String EXTRA_MAX_SELECTABLE = "com.zhihu.matisse.extra.MAX_SELECTABLE";
    public static final String EXTRA_CAPTURE = "com.zhihu.matisse.extra.CAPTURE";
    public static final String EXTRA_CAPTURE_PUBLIC = "com.zhihu.matisse.extra.CAPTURE_PUBLIC";
    public static final String EXTRA_CAPTURE_AUTHORITY = "com.zhihu.matisse.extra.CAPTURE_AUTHORITY";
    public static final String EXTRA_CAPTURE_DIRECTORY = "com.zhihu.matisse.extra.CAPTURE_DIRECTORY";
    public static final String EXTRA_ORIENTATION = "com.zhihu.matisse.extra.ORIENTATION";
    public static final String EXTRA_THUMBNAIL_SCALE = "com.zhihu.matisse.extra.THUMBNAIL_SCALE";

    private final Matisse mMatisse;
    private final Set<MimeType> mMimeTypes;
    private final boolean mMediaTypeExclusive;
    private boolean mCountable;
    private int mMaxSelectable = 1;
    private boolean mCapture;
    private CaptureStrategy mCaptureStrategy;
    private int mOrientation;
    private float mThumbnailScale = 0.5f;
    private GlideEngine mImageEngine;

    SelectionCreator(Matisse matisse, Set<MimeType> mimeTypes, boolean mediaTypeExclusive) {
        mMatisse = matisse;
        mMimeTypes = mimeTypes;
        mMediaTypeExclusive = mediaTypeExclusive;
    }

    public SelectionCreator countable(boolean countable) {
        mCountable = countable;
        return this;
    }

    public SelectionCreator maxSelectable(int maxSelectable) {
        // No range check here, unlike Matisse, which throws IllegalArgumentException for a value
        // below 1.
        mMaxSelectable = maxSelectable;
        return this;
    }

    public SelectionCreator capture(boolean enable) {
        mCapture = enable;
        return this;
    }

    public SelectionCreator captureStrategy(CaptureStrategy captureStrategy) {
        mCaptureStrategy = captureStrategy;
        return this;
    }

    public SelectionCreator restrictOrientation(int orientation) {
        mOrientation = orientation;
        return this;
    }

    public SelectionCreator thumbnailScale(float scale) {
        // No range check here, unlike Matisse, which throws IllegalArgumentException unless the
        // scale is in (0, 1].
        mThumbnailScale = scale;
        return this;
    }

    public SelectionCreator imageEngine(GlideEngine imageEngine) {
        // Kept but never put into the Intent, whereas Matisse loads its thumbnails through this
        // engine.
        mImageEngine = imageEngine;
        return this;
    }

    /** 启动选择器；结果回到调用方的 onActivityResult(requestCode, ...)。 */
    public void forResult(int requestCode) {
        // An implicit Intent goes to whatever activity claims this action, whereas Matisse opens
        // its own picker activity and keeps these options in a shared spec object rather than in
        // extras.
        Intent intent = new Intent(Matisse.ACTION_PICK);
        ArrayList<String> types = new ArrayList<>();
        for (MimeType type : mMimeTypes) {
            types.add(type.toString());
        }
        intent.putStringArrayListExtra(EXTRA_MIME_TYPES, types);
        intent.putExtra(EXTRA_MEDIA_TYPE_EXCLUSIVE, mMediaTypeExclusive);
        intent.putExtra(EXTRA_COUNTABLE, mCountable);
        intent.putExtra(EXTRA_MAX_SELECTABLE, mMaxSelectable);
        intent.putExtra(EXTRA_CAPTURE, mCapture);
        if (mCaptureStrategy != null) {
            intent.putExtra(EXTRA_CAPTURE_PUBLIC, mCaptureStrategy.isPublic);
            intent.putExtra(EXTRA_CAPTURE_AUTHORITY, mCaptureStrategy.authority);
            intent.putExtra(EXTRA_CAPTURE_DIRECTORY, mCaptureStrategy.directory);
        }
        intent.putExtra(EXTRA_ORIENTATION, mOrientation);
        intent.putExtra(EXTRA_THUMBNAIL_SCALE, mThumbnailScale);
        mMatisse.startForResult(intent, requestCode);
    }
}
