/*
 * Wraps one shared MediaPlayer behind a lazily created singleton. playSound resets the player,
 * wires the prepared, completion and error listeners, and prepares asynchronously; the prepared
 * callback sets mPrepared and starts playback. pause and resume act on that same player, with
 * resume gated by mPrepared. release drops the player so that the next getMediaPlayer call creates
 * a fresh one.
 */
package com.melsator.intellisenseapp.common.utils;

import android.media.AudioAttributes;
import android.media.MediaPlayer;

import java.io.IOException;

/**
 * 工单语音的播放器(单例)。release() 之后 getMediaPlayer() 会重新建一个空闲的播放器，所以调用方随时可以用它查询状态。
 */
public class MediaHelper {
    private static MediaHelper sInstance;

    private MediaPlayer mMediaPlayer;
    // 已准备好(可以 start)的播放器才能 resume
    private boolean mPrepared;

    private MediaHelper() {
    }

    /**
     * Synchronized so that concurrent first calls create only one instance; the instance methods
     * are not synchronized.
     */
    public static synchronized MediaHelper getInstance() {
        if (sInstance == null) {
            sInstance = new MediaHelper();
        }
        return sInstance;
    }

    public MediaPlayer getMediaPlayer() {
        if (mMediaPlayer == null) {
            mMediaPlayer = new MediaPlayer();
        }
        return mMediaPlayer;
    }

    /** 从头播放 url(网络地址或本地路径)，播完或播放失败时回调 listener */
    public void playSound(String url, final MediaPlayer.OnCompletionListener listener) {
        MediaPlayer player = getMediaPlayer();
        // Cleared before reset so that a resume during preparation can't call start on a player
        // that isn't prepared.
        mPrepared = false;
        // reset returns the player to the idle state from any state, which setDataSource requires;
        // it also stops whatever was playing.
        player.reset();
        player.setAudioAttributes(new AudioAttributes.Builder()
                .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                .setUsage(AudioAttributes.USAGE_MEDIA)
                .build());
        player.setOnCompletionListener(listener);
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mPrepared = true;
                mp.start();
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // 回到空闲状态，当作播完通知调用方
                mPrepared = false;
                mp.reset();
                if (listener != null) {
                    listener.onCompletion(mp);
                }
                // Returning true marks the error as handled, so MediaPlayer won't call the
                // completion listener itself; the manual call above makes sure the caller still
                // hears back.
                return true;
            }
        });
        try {
            player.setDataSource(url);
            // prepareAsync returns at once; playback begins in onPrepared.
            player.prepareAsync();
        } catch (IOException | RuntimeException e) {
            player.reset();
            if (listener != null) {
                listener.onCompletion(player);
            }
        }
    }

    public void pause() {
        // The null and isPlaying checks make pause a no-op when nothing is playing.
        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
        }
    }

    /** 继续播放暂停的语音 */
    public void resume() {
        if (mMediaPlayer != null && mPrepared && !mMediaPlayer.isPlaying()) {
            mMediaPlayer.start();
        }
    }

    /** 释放播放器(也就停止了播放) */
    public void release() {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            // Nulling the field after release lets getMediaPlayer build a new player, because a
            // released player can't be used again.
            mMediaPlayer = null;
        }
        mPrepared = false;
    }
}
