/*
 * Stand-in for Vitamio's VideoView, a view for layouts. It decodes and draws nothing. To let the
 * app run it opens the address it is given on a background thread and reports on the main thread:
 * a reachable address as buffered, prepared and of a non-zero size, an unreachable one as an error.
 * start, pause and isPlaying keep the playing state.
 */
package io.vov.vitamio.widget;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import io.vov.vitamio.MediaPlayer;

import java.net.HttpURLConnection;
import java.net.URL;

public class VideoView extends View {

    /** The name of the thread that opens an address. */
    public static final String CHECK_THREAD = "VideoView address check";
    private static final int VIDEO_WIDTH = 640;
    private static final int VIDEO_HEIGHT = 360;

    private final MediaPlayer player = new MediaPlayer();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Uri uri;
    private boolean playing;
    private MediaPlayer.OnBufferingUpdateListener onBufferingUpdateListener;
    private MediaPlayer.OnErrorListener onErrorListener;
    private MediaPlayer.OnPreparedListener onPreparedListener;

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setVideoURI(final Uri videoUri) {
        uri = videoUri;
        playing = false;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Only http and https addresses open here: the JDK has no URL handler for rtmp or
                // rtsp, so such an address is reported as an error, whereas Vitamio would play it.
                final boolean reachable = isReachable(videoUri);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A result for an address that has since been replaced is dropped, so only
                        // the latest setVideoURI reports.
                        if (videoUri == uri) {
                            report(reachable);
                        }
                    }
                });
            }
        }, CHECK_THREAD).start();
    }

    private static boolean isReachable(Uri videoUri) {
        try {
            HttpURLConnection con = (HttpURLConnection) new URL(videoUri.toString()).openConnection();
            con.setConnectTimeout(10000);
            con.setReadTimeout(10000);
            int code = con.getResponseCode();
            con.disconnect();
            return code >= 200 && code < 400;
        } catch (Exception e) {
            return false;
        }
    }

    private void report(boolean reachable) {
        if (!reachable) {
            if (onErrorListener != null) {
                onErrorListener.onError(player, 1, 0);
            }
            return;
        }
        if (onBufferingUpdateListener != null) {
            onBufferingUpdateListener.onBufferingUpdate(player, 100);
        }
        // With no setter for size changes, the size reaches only a prepared listener that also
        // implements OnVideoSizeChangedListener.
        if (onPreparedListener instanceof MediaPlayer.OnVideoSizeChangedListener) {
            ((MediaPlayer.OnVideoSizeChangedListener) onPreparedListener)
                    .onVideoSizeChanged(player, VIDEO_WIDTH, VIDEO_HEIGHT);
        }
        if (onPreparedListener != null) {
            onPreparedListener.onPrepared(player);
        }
    }

    /** Not called back: the stand-in reports no buffering stalls. */
    public void setOnInfoListener(MediaPlayer.OnInfoListener listener) {
    }

    public void setOnBufferingUpdateListener(MediaPlayer.OnBufferingUpdateListener listener) {
        onBufferingUpdateListener = listener;
    }

    public void setOnErrorListener(MediaPlayer.OnErrorListener listener) {
        onErrorListener = listener;
    }

    /** Not called back: a live stream in the stand-in never ends. */
    public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
    }

    public void setOnPreparedListener(MediaPlayer.OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    public void start() {
        playing = true;
    }

    public void pause() {
        playing = false;
    }

    public boolean isPlaying() {
        return playing;
    }
}
