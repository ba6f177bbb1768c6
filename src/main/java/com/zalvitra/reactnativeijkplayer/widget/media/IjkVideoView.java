/*
 * Wraps one IjkMediaPlayer behind a SurfaceView so a caller can set a path, attach listeners and
 * ask for playback before preparation finishes. setVideoPath creates the player and starts
 * asynchronous preparation. start only records the request and plays at once if already prepared;
 * otherwise the prepared callback starts it. The listener setters forward to the current player,
 * so they must run after setVideoPath and before release.
 */
package com.zalvitra.reactnativeijkplayer.widget.media;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class IjkVideoView extends SurfaceView {
    private IjkMediaPlayer mMediaPlayer;
    private boolean mPrepared;
    private boolean mStartWhenPrepared;

    public IjkVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setVideoPath(String path) {
        mMediaPlayer = new IjkMediaPlayer();
        mMediaPlayer.setOnPreparedListener(mp -> {
            mPrepared = true;
            if (mStartWhenPrepared) mMediaPlayer.start();
        });
        mMediaPlayer.setDisplay(getHolder());
        mMediaPlayer.setDataSource(path);
        mMediaPlayer.prepareAsync();
    }

    public void setOnErrorListener(IMediaPlayer.OnErrorListener listener) {
        mMediaPlayer.setOnErrorListener(listener);
    }

    public void setOnInfoListener(IMediaPlayer.OnInfoListener listener) {
        mMediaPlayer.setOnInfoListener(listener);
    }

    public void start() {
        mStartWhenPrepared = true;
        if (mPrepared) mMediaPlayer.start();
    }

    public void stopPlayback() {
        if (mMediaPlayer != null) mMediaPlayer.stop();
        mStartWhenPrepared = false;
    }

    public void release(boolean clearTargetState) {
        if (mMediaPlayer != null) mMediaPlayer.release();
        mMediaPlayer = null;
        mPrepared = false;
        // Keeping mStartWhenPrepared lets a later setVideoPath start playing as soon as its player
        // is prepared.
        if (clearTargetState) mStartWhenPrepared = false;
    }
}
