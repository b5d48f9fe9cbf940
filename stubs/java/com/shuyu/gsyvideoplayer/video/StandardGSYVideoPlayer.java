// Stand-in for GSYVideoPlayer (not served), written for this project: only the members the app calls.
package com.shuyu.gsyvideoplayer.video;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.listener.LockClickListener;

/**
 * 播放器视图：封面、标题、开始/暂停、返回、全屏、锁屏按钮，并保存地址、标题、选项和播放状态。
 * 没有解码器：startPlayLogic 之后视为已准备好并进入播放状态（不渲染画面）。
 */
public class StandardGSYVideoPlayer extends FrameLayout {

    /**
     * Only four of the library's states exist here, and buffering, completion and error are never
     * entered because nothing is decoded.
     */
    public static final int CURRENT_STATE_NORMAL = 0;
    public static final int CURRENT_STATE_PREPAREING = 1;
    public static final int CURRENT_STATE_PLAYING = 2;
    public static final int CURRENT_STATE_PAUSE = 5;

    private FrameLayout mThumbImageViewLayout;
    private TextView mTitleTextView;
    private ImageView mStartButton;
    private ImageView mBackButton;
    private ImageView mFullscreenButton;
    private ImageView mLockScreen;

    private String mUrl;
    private String mTitle;
    private boolean mCacheWithPlay;
    private int mCurrentState = CURRENT_STATE_NORMAL;

    private boolean mIsTouchWiget = true;
    private boolean mRotateViewAuto = true;
    private boolean mLockLand;
    private boolean mAutoFullWithSize;
    private boolean mShowFullAnimation = true;
    private boolean mNeedLockFull;
    private GSYSampleCallBack mVideoAllCallBack;
    private LockClickListener mLockClickListener;

    // 全屏：把自己移到 Activity 的 content 里，退出时放回原位
    private boolean mIfCurrentIsFullscreen;
    private boolean mLockCurScreen;
    private ViewGroup mOriginParent;
    private int mOriginIndex;
    private ViewGroup.LayoutParams mOriginParams;
    private int mOriginBackVisibility;
    private boolean mHideStatusBar;
    private boolean mHideActionBar;

    public StandardGSYVideoPlayer(Context context) {
        super(context);
        init(context);
    }

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        int size = (int) (48 * getResources().getDisplayMetrics().density);

        mThumbImageViewLayout = new FrameLayout(context);
        addView(mThumbImageViewLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        mTitleTextView = new TextView(context);
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, size, Gravity.TOP | Gravity.START);
        titleParams.leftMargin = size;
        mTitleTextView.setGravity(Gravity.CENTER_VERTICAL);
        addView(mTitleTextView, titleParams);

        mBackButton = new ImageView(context);
        mBackButton.setImageResource(android.R.drawable.ic_menu_revert);
        addView(mBackButton, new LayoutParams(size, size, Gravity.TOP | Gravity.START));

        mStartButton = new ImageView(context);
        mStartButton.setImageResource(android.R.drawable.ic_media_play);
        addView(mStartButton, new LayoutParams(size, size, Gravity.CENTER));

        mFullscreenButton = new ImageView(context);
        mFullscreenButton.setImageResource(android.R.drawable.ic_menu_zoom);
        addView(mFullscreenButton, new LayoutParams(size, size, Gravity.BOTTOM | Gravity.END));

        mLockScreen = new ImageView(context);
        mLockScreen.setImageResource(android.R.drawable.ic_lock_lock);
        mLockScreen.setVisibility(GONE);
        addView(mLockScreen, new LayoutParams(size, size, Gravity.CENTER_VERTICAL | Gravity.START));

        mStartButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCurrentState == CURRENT_STATE_PLAYING) {
                    setState(CURRENT_STATE_PAUSE);
                } else if (mCurrentState == CURRENT_STATE_PAUSE) {
                    setState(CURRENT_STATE_PLAYING);
                } else {
                    startPlayLogic();
                }
            }
        });
        mBackButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mIfCurrentIsFullscreen) {
                    backFromFull();
                }
            }
        });
        mLockScreen.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mLockCurScreen = !mLockCurScreen;
                mLockScreen.setImageResource(mLockCurScreen ? android.R.drawable.ic_lock_lock : android.R.drawable.ic_lock_idle_lock);
                int controls = mLockCurScreen ? GONE : VISIBLE;
                mStartButton.setVisibility(controls);
                mBackButton.setVisibility(controls);
                mFullscreenButton.setVisibility(controls);
                if (mLockClickListener != null) {
                    mLockClickListener.onClick(v, mLockCurScreen);
                }
            }
        });
    }

    public void setUp(String url, boolean cacheWithPlay, String title) {
        mUrl = url;
        // Only stored, while the library uses this flag to cache the stream to disk as it plays.
        mCacheWithPlay = cacheWithPlay;
        mTitle = title;
        mTitleTextView.setText(title);
        setState(CURRENT_STATE_NORMAL);
    }

    /** 开始播放：没有地址时不动作。 */
    public void startPlayLogic() {
        if (mUrl == null || mUrl.length() == 0) {
            return;
        }
        setState(CURRENT_STATE_PREPAREING);
        // 没有解码器，直接视为准备完成
        setState(CURRENT_STATE_PLAYING);
        // onPrepared fires at once and no onStartPrepared is sent, whereas the library sends
        // onStartPrepared first and onPrepared only after its player is ready.
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onPrepared(mUrl, mTitle, this);
        }
    }

    /** 全屏时也是这个视图本身（全屏只是把它移到 content 里）。 */
    public StandardGSYVideoPlayer getCurrentPlayer() {
        return this;
    }

    /** 释放：停止播放，回到初始状态。 */
    public void release() {
        setState(CURRENT_STATE_NORMAL);
    }

    private void setState(int state) {
        mCurrentState = state;
        mThumbImageViewLayout.setVisibility(state == CURRENT_STATE_NORMAL ? VISIBLE : GONE);
        mStartButton.setImageResource(state == CURRENT_STATE_PLAYING
                ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
    }

    /** 全屏：actionBar/statusBar 为 true 时隐藏对应的栏；返回按钮退出全屏。 */
    public StandardGSYVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        if (mIfCurrentIsFullscreen) {
            return this;
        }
        Activity activity = scanForActivity(context);
        ViewGroup content = activity.findViewById(android.R.id.content);
        mOriginParent = (ViewGroup) getParent();
        mOriginIndex = mOriginParent.indexOfChild(this);
        mOriginParams = getLayoutParams();
        mOriginParent.removeView(this);
        content.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        mHideStatusBar = statusBar;
        if (statusBar) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        mHideActionBar = actionBar;
        ActionBar bar = activity instanceof AppCompatActivity ? ((AppCompatActivity) activity).getSupportActionBar() : null;
        if (actionBar && bar != null) {
            bar.hide();
        }
        mOriginBackVisibility = mBackButton.getVisibility();
        mBackButton.setVisibility(VISIBLE);
        mLockScreen.setVisibility(mNeedLockFull ? VISIBLE : GONE);
        // No onEnterFullscreen reaches the callback here, though the library reports entering full
        // screen to it, as backFromFull does for quitting.
        mIfCurrentIsFullscreen = true;
        return this;
    }

    private void backFromFull() {
        Activity activity = scanForActivity(getContext());
        ((ViewGroup) getParent()).removeView(this);
        mOriginParent.addView(this, mOriginIndex, mOriginParams);
        if (mHideStatusBar) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        ActionBar bar = activity instanceof AppCompatActivity ? ((AppCompatActivity) activity).getSupportActionBar() : null;
        if (mHideActionBar && bar != null) {
            bar.show();
        }
        mBackButton.setVisibility(mOriginBackVisibility);
        mLockScreen.setVisibility(GONE);
        mIfCurrentIsFullscreen = false;
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onQuitFullscreen(mUrl, mTitle, this);
        }
    }

    private static Activity scanForActivity(Context context) {
        while (!(context instanceof Activity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return (Activity) context;
    }

    public void setThumbImageView(View view) {
        mThumbImageViewLayout.removeAllViews();
        mThumbImageViewLayout.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setIsTouchWiget(boolean isTouchWiget) {
        // Only stored, since no touch is handled here, while the library's flag turns on swipe
        // gestures for seeking, volume and brightness.
        mIsTouchWiget = isTouchWiget;
    }

    public void setRotateViewAuto(boolean rotateViewAuto) {
        // Only stored, while the library turns the full-screen player with the device when this is
        // set.
        mRotateViewAuto = rotateViewAuto;
    }

    public void setLockLand(boolean lockLand) {
        // Only stored, while the library locks full screen to landscape as soon as it is entered
        // when this is set.
        mLockLand = lockLand;
    }

    public void setAutoFullWithSize(boolean autoFullWithSize) {
        // Only stored, while the library picks portrait or landscape full screen from the video's
        // size when this is set.
        mAutoFullWithSize = autoFullWithSize;
    }

    public void setShowFullAnimation(boolean showFullAnimation) {
        // Only stored, since this stub moves the view without any animation, unlike the library.
        mShowFullAnimation = showFullAnimation;
    }

    public void setNeedLockFull(boolean needLockFull) {
        mNeedLockFull = needLockFull;
    }

    public void setVideoAllCallBack(GSYSampleCallBack videoAllCallBack) {
        mVideoAllCallBack = videoAllCallBack;
    }

    public void setLockClickListener(LockClickListener lockClickListener) {
        mLockClickListener = lockClickListener;
    }

    public ImageView getBackButton() {
        return mBackButton;
    }

    public ImageView getFullscreenButton() {
        return mFullscreenButton;
    }

    public ImageView getStartButton() {
        return mStartButton;
    }

    public String getUrl() {
        return mUrl;
    }

    public String getTitle() {
        return mTitle;
    }

    public int getCurrentState() {
        return mCurrentState;
    }

    public boolean isIfCurrentIsFullscreen() {
        return mIfCurrentIsFullscreen;
    }

    public boolean isTouchWiget() {
        return mIsTouchWiget;
    }

    public boolean isRotateViewAuto() {
        return mRotateViewAuto;
    }

    public boolean isLockLand() {
        return mLockLand;
    }

    public boolean isAutoFullWithSize() {
        return mAutoFullWithSize;
    }

    public boolean isShowFullAnimation() {
        return mShowFullAnimation;
    }

    public boolean isNeedLockFull() {
        return mNeedLockFull;
    }

    public boolean isCacheWithPlay() {
        return mCacheWithPlay;
    }
}
