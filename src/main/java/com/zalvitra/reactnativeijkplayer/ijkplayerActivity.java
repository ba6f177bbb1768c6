/*
 * Plays a stream URL in an IjkVideoView inside its own activity and shows a progress dialog until
 * the first video frame renders. onCreate reads the URL and three display texts from the intent
 * extras, opens the loading dialog, then inflates the layout and starts playback. The info
 * listener closes the dialog when rendering starts. The error listener closes it and shows an
 * alert whose button finishes the activity. onStop releases the player and finishes the activity,
 * so leaving the screen always ends playback.
 */
package com.zalvitra.reactnativeijkplayer;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;

import com.zalvitra.reactnativeijkplayer.widget.media.IjkVideoView;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class ijkplayerActivity extends Activity {
    private static final String TAG_LOG = "[ijkplayerActivity][_LOG_]";

    private IjkVideoView _ijkVideoView = null;
    private ProgressDialog _loadingDialog = null;
    /**
     * Defaults are kept when the intent has no matching extra.
     */
    private String _sLoadingText = "Streaming Loading";
    private String _sErrorText   = "Streaming Error";
    private String _sOkText      = "Ok";

    private IMediaPlayer.OnErrorListener _playerErrorListener = new IMediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(IMediaPlayer mp, int iframeworkError, int iImplError) {
            Log.v(TAG_LOG, "video onError: " + iframeworkError + ", " + iImplError);
            AlertDialog.Builder dialog = new AlertDialog.Builder(ijkplayerActivity.this);
            dialog.setMessage(_sErrorText + " (" + iframeworkError + ", " + iImplError + ")");
            dialog.setPositiveButton(_sOkText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    ijkplayerActivity.this.finish();
                }
            });
            _closeLoading();
            dialog.show();
            return true;
        }
    };

    private IMediaPlayer.OnInfoListener _playerInfoListener = new IMediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(IMediaPlayer mp, int iWhat, int iExtra) {
            Log.v(TAG_LOG, "video onInfo: " + iWhat + ", " + iExtra);

            // Only the rendering-start code closes the loading dialog; every other info code is
            // just logged.
            if(iWhat==IjkMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                _closeLoading();
            }
            return true;
        }
    };

    private void _startPlayer(String sUrl) {
        Log.v(TAG_LOG, "_startPlayer: " + sUrl);
        // Layout and view ids are resolved by name in the host app's package at run time rather
        // than through R constants.
        setContentView(getResources().getIdentifier("activity_ijkplayer","layout",getPackageName()));
        // The native libraries must be loaded before the view creates a player.
        IjkMediaPlayer.loadLibrariesOnce(null);
        IjkMediaPlayer.native_profileBegin("libijkplayer.so");

        _ijkVideoView = findViewById(getResources().getIdentifier("video_view","id",getPackageName()));
        // If the view is not found, nothing plays and the loading dialog stays open until onStop.
        if(_ijkVideoView!=null) {
            _ijkVideoView.setVideoPath(sUrl);
            _ijkVideoView.setOnErrorListener(_playerErrorListener);
            _ijkVideoView.setOnInfoListener(_playerInfoListener);
            _ijkVideoView.start();
        }
    }

    private void _terminatePlayer() {
        Log.v(TAG_LOG, "_terminatePlayer");
        if (_ijkVideoView != null) {
            _ijkVideoView.stopPlayback();
            _ijkVideoView.release(true);
            // Clearing the field makes a second call skip the stop and release and run only the
            // profiling end.
            _ijkVideoView = null;
        }
        IjkMediaPlayer.native_profileEnd();
    }

    private void _openLoading() {
        _loadingDialog = ProgressDialog.show(this, "", _sLoadingText, true);
    }

    private void _closeLoading() {
        // The field is not cleared, so later calls dismiss the same dialog again.
        if(_loadingDialog!=null) {
            _loadingDialog.dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.v(TAG_LOG, "onCreate");
        super.onCreate(savedInstanceState);

        Bundle bundle = getIntent().getExtras();
        // Without extras there is no URL to play, so the activity finishes at once.
        if(bundle!=null) {
            // A missing or null text keeps the default.
            _sLoadingText = bundle.getString("S_LOADING", _sLoadingText);
            _sErrorText   = bundle.getString("S_ERROR", _sErrorText);
            _sOkText      = bundle.getString("S_OK", _sOkText);

            _openLoading();
            // A missing S_URL extra passes null to setVideoPath.
            _startPlayer(bundle.getString("S_URL"));
        } else {
            this.finish();
        }
    }

    @Override
    protected void onStop() {
        Log.v(TAG_LOG, "onStop");
        super.onStop();
        // The player is torn down first, then the dialog is closed, and finish makes the screen
        // one-shot.
        _terminatePlayer();
        _closeLoading();
        this.finish();
    }
}
