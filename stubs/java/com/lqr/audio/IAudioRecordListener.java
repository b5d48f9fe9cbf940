// Stand-in for LQRAudioRecord (com.lqr.audio, not served), written for this project: only the members the app calls.
package com.lqr.audio;

import android.net.Uri;

public interface IAudioRecordListener {

    void initTipView();

    void setTimeoutTipView(int counter);

    void setRecordingTipView();

    void setAudioShortTipView();

    void setCancelTipView();

    void destroyTipView();

    void onStartRecord();

    /** 录音完成：文件地址与时长（秒）。 */
    void onFinish(Uri audioPath, int duration);

    void onAudioDBChanged(int db);
}
