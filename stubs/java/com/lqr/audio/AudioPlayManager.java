// Stand-in for LQRAudioRecord (com.lqr.audio, not served), written for this project: only the members the app calls.
package com.lqr.audio;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;

/** 用 MediaPlayer 播放一个音频 Uri；新的播放会先停掉正在播放的那个。 */
public class AudioPlayManager {

    private static AudioPlayManager sInstance;

    private MediaPlayer mMediaPlayer;
    private Uri mPlayingUri;
    private IAudioPlayListener mPlayListener;

    public static synchronized AudioPlayManager getInstance() {
        if (sInstance == null) {
            sInstance = new AudioPlayManager();
        }
        return sInstance;
    }

    public void startPlay(Context context, final Uri audioUri, final IAudioPlayListener playListener) {
        stopPlay();
        // The player uses the default output, with no audio-focus request and no proximity-sensor
        // switch to the earpiece, both of which LQRAudioRecord's AudioPlayManager does.
        final MediaPlayer player = new MediaPlayer();
        mMediaPlayer = player;
        mPlayingUri = audioUri;
        mPlayListener = playListener;
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                release(player);
                if (playListener != null) {
                    playListener.onComplete(audioUri);
                }
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                release(player);
                if (playListener != null) {
                    playListener.onStop(audioUri);
                }
                return true;
            }
        });
        try {
            player.setDataSource(context, audioUri);
            player.prepare();
            player.start();
            if (playListener != null) {
                playListener.onStart(audioUri);
            }
        } catch (Exception e) {
            e.printStackTrace();
            release(player);
            if (playListener != null) {
                playListener.onStop(audioUri);
            }
        }
    }

    // 停止当前播放并通知其监听者
    private void stopPlay() {
        MediaPlayer player = mMediaPlayer;
        if (player == null) {
            return;
        }
        Uri uri = mPlayingUri;
        IAudioPlayListener listener = mPlayListener;
        player.stop();
        release(player);
        if (listener != null) {
            listener.onStop(uri);
        }
    }

    private void release(MediaPlayer player) {
        player.release();
        if (mMediaPlayer == player) {
            mMediaPlayer = null;
            mPlayingUri = null;
            mPlayListener = null;
        }
    }
}
