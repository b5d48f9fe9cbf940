// Stand-in for GSYVideoPlayer (not served), written for this project: only the members the app calls.
package com.shuyu.gsyvideoplayer.utils;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.view.OrientationEventListener;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

/**
 * 横竖屏切换：resolveByClick 在横屏/竖屏间切换 Activity 方向；
 * setEnable(true) 时跟随重力感应旋转（播放器本身不受影响，锁屏由调用方 setEnable(false)）。
 */
public class OrientationUtils {

    private final Activity mActivity;
    private final OrientationEventListener mOrientationEventListener;
    private boolean mEnable;
    // 0 竖屏，1 横屏
    private int mIsLand;

    public OrientationUtils(Activity activity, StandardGSYVideoPlayer videoPlayer) {
        mActivity = activity;
        // The player argument is ignored. The listener stays off until setEnable(true) and follows
        // the sensor whatever the system auto-rotate setting is. GSYVideoPlayer's OrientationUtils
        // enables its listener when built and skips sensor turns while auto-rotate is off.
        mOrientationEventListener = new OrientationEventListener(activity.getApplicationContext()) {
            @Override
            public void onOrientationChanged(int rotation) {
                if (rotation == ORIENTATION_UNKNOWN) {
                    return;
                }
                if ((rotation <= 30 || rotation >= 330) && mIsLand != 0) {
                    setLand(0, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                } else if (rotation >= 230 && rotation <= 310 && mIsLand != 1) {
                    setLand(1, ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                } else if (rotation >= 50 && rotation <= 130 && mIsLand != 1) {
                    setLand(1, ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                }
            }
        };
    }

    private void setLand(int isLand, int orientation) {
        mIsLand = isLand;
        mActivity.setRequestedOrientation(orientation);
    }

    public void setEnable(boolean enable) {
        mEnable = enable;
        if (enable) {
            mOrientationEventListener.enable();
        } else {
            mOrientationEventListener.disable();
        }
    }

    /** 不再跟随重力感应。 */
    public void releaseListener() {
        setEnable(false);
    }

    public boolean isEnable() {
        return mEnable;
    }

    /** 点击全屏按钮：竖屏转横屏，横屏转竖屏。 */
    public void resolveByClick() {
        if (mIsLand == 0) {
            setLand(1, ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setLand(0, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /** 回到竖屏；返回需要等待旋转的毫秒数（已是竖屏时为 0）。 */
    public int backToProtVideo() {
        if (mIsLand == 0) {
            return 0;
        }
        setLand(0, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        return 500;
    }

    public int getIsLand() {
        return mIsLand;
    }
}
