// Stand-in for LQRAudioRecord (com.lqr.audio, not served), written for this project: only the members the app calls.
package com.lqr.audio;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * 录音（设备端）。麦克风在这里是静音输入：startRecord 记下开始时间，stopRecord 按按住的时长
 * 在保存目录写一个静音 WAV（8 kHz、16 位、单声道）并回调 onFinish(文件 Uri, 秒数)。
 * 不足 1 秒算太短（setAudioShortTipView，不出文件）；willCancelRecord 之后再 stopRecord 则丢弃；
 * 到达最长时长自动 stopRecord。时间取自 SystemClock.elapsedRealtime()。
 */
public class AudioRecordManager {

    private static final int SAMPLE_RATE = 8000;
    private static AudioRecordManager sInstance;

    private final Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private int mMaxVoiceDuration = 60;
    private String mAudioSavePath;
    private IAudioRecordListener mAudioRecordListener;

    private boolean mRecording;
    private boolean mCancelPending;
    private long mStartTime;

    private final Runnable mTimeout = new Runnable() {
        @Override
        public void run() {
            stopRecord();
        }
    };

    private AudioRecordManager(Context context) {
        mContext = context.getApplicationContext();
    }

    public static synchronized AudioRecordManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new AudioRecordManager(context);
        }
        return sInstance;
    }

    /** 最长录音时长（秒）。 */
    public void setMaxVoiceDuration(int maxVoiceDuration) {
        mMaxVoiceDuration = maxVoiceDuration;
    }

    /** 录音文件保存目录；未设置时用应用缓存目录。 */
    public void setAudioSavePath(String audioSavePath) {
        mAudioSavePath = audioSavePath;
    }

    public void setAudioRecordListener(IAudioRecordListener audioRecordListener) {
        mAudioRecordListener = audioRecordListener;
    }

    public void startRecord() {
        if (mRecording) {
            return;
        }
        mRecording = true;
        mCancelPending = false;
        mStartTime = SystemClock.elapsedRealtime();
        // Only this one timeout is scheduled while recording, so this stub never calls
        // setTimeoutTipView or onAudioDBChanged. LQRAudioRecord counts down the last seconds
        // through setTimeoutTipView and reports the microphone level through onAudioDBChanged.
        mHandler.postDelayed(mTimeout, mMaxVoiceDuration * 1000L);
        mAudioRecordListener.initTipView();
        mAudioRecordListener.setRecordingTipView();
        mAudioRecordListener.onStartRecord();
    }

    /** 松开：结束录音，出文件（或因取消/太短而丢弃）。 */
    public void stopRecord() {
        if (!mRecording) {
            return;
        }
        long millis = Math.min(SystemClock.elapsedRealtime() - mStartTime, mMaxVoiceDuration * 1000L);
        finishRecording();
        if (mCancelPending) {
            mAudioRecordListener.destroyTipView();
            return;
        }
        if (millis < 1000) {
            mAudioRecordListener.setAudioShortTipView();
            mAudioRecordListener.destroyTipView();
            return;
        }
        File dir = mAudioSavePath != null ? new File(mAudioSavePath) : mContext.getCacheDir();
        File file = new File(dir, System.currentTimeMillis() + ".wav");
        try {
            dir.mkdirs();
            writeSilentWav(file, (int) (millis * SAMPLE_RATE / 1000));
        } catch (IOException e) {
            e.printStackTrace();
            mAudioRecordListener.destroyTipView();
            return;
        }
        mAudioRecordListener.destroyTipView();
        mAudioRecordListener.onFinish(Uri.fromFile(file), (int) (millis / 1000));
    }

    /** 滑出按钮：提示“松开取消”，之后的 stopRecord 不出文件。 */
    public void willCancelRecord() {
        if (!mRecording || mCancelPending) {
            return;
        }
        mCancelPending = true;
        mAudioRecordListener.setCancelTipView();
    }

    /** 放弃正在进行的录音（没有录音时不做任何事）。 */
    public void destroyRecord() {
        if (!mRecording) {
            return;
        }
        finishRecording();
        mAudioRecordListener.destroyTipView();
    }

    private void finishRecording() {
        mRecording = false;
        mHandler.removeCallbacks(mTimeout);
    }

    // 16 位 PCM 静音：数据全为 0
    private static void writeSilentWav(File file, int samples) throws IOException {
        int dataSize = samples * 2;
        byte[] header = new byte[44];
        putAscii(header, 0, "RIFF");
        putInt(header, 4, 36 + dataSize);
        putAscii(header, 8, "WAVE");
        putAscii(header, 12, "fmt ");
        putInt(header, 16, 16);
        putShort(header, 20, 1);
        putShort(header, 22, 1);
        putInt(header, 24, SAMPLE_RATE);
        putInt(header, 28, SAMPLE_RATE * 2);
        putShort(header, 32, 2);
        putShort(header, 34, 16);
        putAscii(header, 36, "data");
        putInt(header, 40, dataSize);
        OutputStream out = new FileOutputStream(file);
        try {
            out.write(header);
            out.write(new byte[dataSize]);
        } finally {
            out.close();
        }
    }

    private static void putAscii(byte[] b, int offset, String s) {
        for (int i = 0; i < s.length(); i++) {
            b[offset + i] = (byte) s.charAt(i);
        }
    }

    private static void putInt(byte[] b, int offset, int v) {
        putShort(b, offset, v);
        putShort(b, offset + 2, v >>> 16);
    }

    private static void putShort(byte[] b, int offset, int v) {
        b[offset] = (byte) v;
        b[offset + 1] = (byte) (v >>> 8);
    }
}
