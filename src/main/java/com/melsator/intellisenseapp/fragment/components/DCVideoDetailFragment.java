/*
 * Plays a camera's live stream in a GSY player below a top bar showing the camera title, both
 * taken from the fragment arguments. onCreateView binds views, reads the arguments, sets up the
 * top bar and then the player, in that order because the last two read the fields the argument
 * step fills. Rotation through OrientationUtils stays off until the stream is prepared, and
 * onDestroy releases the player and the orientation listener.
 */
package com.melsator.intellisenseapp.fragment.components;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melsator.intellisenseapp.R;
import com.melsator.intellisenseapp.base.BaseFragment;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

/**
 * 摄像头实时视频：标题为摄像头名称，播放摄像头的视频流地址(没有时播放 RTSP 地址)
 */
public class DCVideoDetailFragment extends BaseFragment {

    /**
     * Argument keys; the caller must put its values under exactly these strings.
     */
    private static final String EXTRA_TITLE = "EXTRA_TITLE";
    private static final String EXTRA_ID = "EXTRA_ID";
    private static final String EXTRA_VIDEO_URL = "EXTRA_VIDEO_URL";
    private static final String EXTRA_RTSP = "EXTRA_RTSP";

    @BindView(R.id.topbar)
    QMUITopBarLayout mTopBar;
    @BindView(R.id.video_player)
    StandardGSYVideoPlayer videoPlayer;

    private OrientationUtils orientationUtils;

    private String mTitle;
    private String mCameraId;
    private String mVideoUrl;
    private String mRtsp;

    @Override
    protected View onCreateView() {
        View root = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_video_detail_layout, null);
        // Must follow inflation, since the @BindView fields are null until bound.
        ButterKnife.bind(this, root);
        // With no arguments every field stays null: the title is empty and the player gets a null
        // url.
        eventBundle();
        initTopBar();
        initPlayer();
        return root;
    }

    private void eventBundle() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            mTitle = bundle.getString(EXTRA_TITLE);
            mCameraId = bundle.getString(EXTRA_ID);
            mVideoUrl = bundle.getString(EXTRA_VIDEO_URL);
            mRtsp = bundle.getString(EXTRA_RTSP);
        }
    }

    private void initTopBar() {
        mTopBar.addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popBackStack();
            }
        });
        mTopBar.setTitle(mTitle);
        mTopBar.updateBottomDivider(0, 0, 0, 0);
    }

    private void initPlayer() {
        // A null or empty mVideoUrl falls back to mRtsp; when both are missing the url is null.
        String url = mVideoUrl != null && mVideoUrl.length() > 0 ? mVideoUrl : mRtsp;

        // Sensor rotation is disabled here and turned on in onPrepared, so the screen cannot
        // rotate before the stream plays.
        orientationUtils = new OrientationUtils(getActivity(), videoPlayer);
        //开始播放了才能旋转和全屏
        orientationUtils.setEnable(false);
        new GSYVideoOptionBuilder()
                .setIsTouchWiget(true)
                .setRotateViewAuto(false)
                .setLockLand(false)
                .setShowFullAnimation(false)
                .setNeedLockFull(true)
                .setCacheWithPlay(false)
                .setVideoTitle(mTitle)
                .setUrl(url)
                .setVideoAllCallBack(new GSYSampleCallBack() {
                    @Override
                    public void onPrepared(String url, Object... objects) {
                        super.onPrepared(url, objects);
                        // Once the stream is prepared, the screen may follow the device's
                        // orientation.
                        orientationUtils.setEnable(true);
                    }

                    @Override
                    public void onQuitFullscreen(String url, Object... objects) {
                        super.onQuitFullscreen(url, objects);
                        // Returns the activity to portrait after fullscreen is left.
                        orientationUtils.backToProtVideo();
                    }
                })
                .build(videoPlayer);
        // The player's own back button is hidden; the top bar's back button leaves the page.
        videoPlayer.getBackButton().setVisibility(View.GONE);
        videoPlayer.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Turns the screen to landscape first, then opens fullscreen with the action bar
                // and status bar hidden.
                orientationUtils.resolveByClick();
                videoPlayer.startWindowFullscreen(getContext(), true, true);
            }
        });
        //实时视频：进入即播放
        videoPlayer.startPlayLogic();
    }

    @Override
    public void onDestroy() {
        // Null checks cover a destroy that comes before the views were built; getCurrentPlayer
        // releases whichever player is active, inline or fullscreen.
        if (videoPlayer != null) {
            videoPlayer.getCurrentPlayer().release();
        }
        if (orientationUtils != null) {
            orientationUtils.releaseListener();
        }
        super.onDestroy();
    }
}
