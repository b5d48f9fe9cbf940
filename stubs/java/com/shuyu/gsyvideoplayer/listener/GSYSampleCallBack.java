// Stand-in for GSYVideoPlayer (not served), written for this project: only the members the app calls.
package com.shuyu.gsyvideoplayer.listener;

/** 播放器事件回调，方法体为空，按需覆盖。objects[0] 为标题，objects[1] 为播放器。 */
public class GSYSampleCallBack {

    public void onPrepared(String url, Object... objects) {
    }

    public void onQuitFullscreen(String url, Object... objects) {
    }
}
