/*
 * Stand-in for the StartApp ad service's full-screen ad. It shows no ad: showing a loaded rewarded
 * video ends it at once and tells its VideoListener that the video was completed.
 */
package com.startapp.android.publish;

import android.content.Context;

import com.startapp.android.publish.video.VideoListener;

public class StartAppAd {

    public enum AdMode {
        REWARDED_VIDEO
    }

    private AdMode loadedMode;
    private VideoListener videoListener;

    public StartAppAd(Context context) {
    }

    public void loadAd(AdMode mode) {
        loadedMode = mode;
    }

    public void setVideoListener(VideoListener listener) {
        videoListener = listener;
    }

    public void showAd() {
        if (loadedMode == AdMode.REWARDED_VIDEO && videoListener != null) {
            loadedMode = null;
            videoListener.onVideoCompleted();
        }
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void onBackPressed() {
    }
}
