// Stand-in for ijkplayer's native IjkMediaPlayer: it decodes nothing, only opens the data source.
package tv.danmaku.ijk.media.player;

import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;

import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URL;

public class IjkMediaPlayer implements IMediaPlayer {
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private String mDataSource;
    private OnPreparedListener mOnPreparedListener;
    private OnErrorListener mOnErrorListener;
    private OnInfoListener mOnInfoListener;

    public static void loadLibrariesOnce(Object libLoader) {}
    public static void native_profileBegin(String libName) {}
    public static void native_profileEnd() {}
    public void setDisplay(SurfaceHolder holder) {}
    public void setDataSource(String path) { mDataSource = path; }
    public void setOnPreparedListener(OnPreparedListener listener) { mOnPreparedListener = listener; }
    public void setOnErrorListener(OnErrorListener listener) { mOnErrorListener = listener; }
    public void setOnInfoListener(OnInfoListener listener) { mOnInfoListener = listener; }

    public void prepareAsync() {
        // Opens the source on the calling thread and reports through the main looper, unlike
        // ijkplayer, which prepares asynchronously in native code.
        try (InputStream in = mDataSource.contains("://") ? new URL(mDataSource).openStream() : new FileInputStream(mDataSource)) {
            mHandler.post(() -> mOnPreparedListener.onPrepared(this));
        } catch (Exception e) {
            mHandler.post(() -> mOnErrorListener.onError(this, MEDIA_ERROR_UNKNOWN, MEDIA_ERROR_IO));
        }
    }

    public void start() {
        // Plays nothing, unlike ijkplayer's start; it only posts the rendering-start info.
        mHandler.post(() -> mOnInfoListener.onInfo(this, MEDIA_INFO_VIDEO_RENDERING_START, 0));
    }

    public void stop() {
        mHandler.removeCallbacksAndMessages(null);
    }

    public void release() {
        stop();
    }
}
