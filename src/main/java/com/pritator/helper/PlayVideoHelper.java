/*
 * Drives playback of TiviConfig.videoView for DetailActivy through one shared listener object.
 * play sets the URI and registers this object for every player callback. Playback starts only
 * after both onPrepared and a valid onVideoSizeChanged have arrived, in either order. Buffering
 * events update the label and pause or resume the player. onError either retries the remaining
 * link in TiviConfig.arrChannelCanPlay or shows an error message. Several callbacks call
 * DetailActivy.getInstance() directly, so that activity must exist during playback.
 * setHolderOfPlayer switches the layout between landscape and portrait.
 */
package com.pritator.helper;

import android.content.res.Configuration;
import android.net.Uri;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.LinearLayout;

import com.pritator.model.TiviConfig;
import com.pritator.xemtivitructuyen.DetailActivy;

import io.vov.vitamio.MediaPlayer;

import vn.dalremex.xemtivi.R;

public class PlayVideoHelper implements MediaPlayer.OnBufferingUpdateListener,
		MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener,
		MediaPlayer.OnVideoSizeChangedListener,
		SurfaceHolder.Callback, MediaPlayer.OnErrorListener,
		MediaPlayer.OnInfoListener {

	static PlayVideoHelper videoHelper;
	private int mVideoWidth;
	private int mVideoHeight;
	/**
	 * Both flags must be true before playback starts. They are only ever set to true in this
	 * class.
	 */
	private boolean mIsVideoSizeKnown = false;
	private boolean mIsVideoReadyToBePlayed = false;
	private static final String TAG = "XemTivi";

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {

		// Shows the label with the current percentage on each update, then hides it again at 95 or
		// more. For example, 40 shows "Buffering 40 %...", while 97 leaves it gone.
		DetailActivy.getInstance().getLblBuffer()
				.setVisibility(View.VISIBLE);
		DetailActivy.getInstance().getLblBuffer()
				.setText("Buffering " + percent + " %...");
		if (percent >= 95) {
			DetailActivy.getInstance().getLblBuffer()
					.setVisibility(View.GONE);
		}
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		Log.d(TAG, "onCompletion called");
	}

	public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
		Log.v(TAG, "onVideoSizeChanged called");
		// A zero dimension is logged and ignored and the size flag is left as it was, so playback
		// keeps waiting for a valid size.
		if (width == 0 || height == 0) {
			Log.e(TAG, "invalid video width(" + width + ") or height(" + height
					+ ")");
			return;
		}
		mIsVideoSizeKnown = true;
		mVideoWidth = width;
		mVideoHeight = height;
		// Whichever of this callback and onPrepared arrives second is the one that starts
		// playback.
		if (mIsVideoReadyToBePlayed && mIsVideoSizeKnown) {
			startVideoPlayback();
		}
	}

	public void onPrepared(MediaPlayer mediaplayer) {
		Log.d(TAG, "onPrepared called");
		mIsVideoReadyToBePlayed = true;
		if (mIsVideoReadyToBePlayed && mIsVideoSizeKnown) {
			startVideoPlayback();
		}
	}

	public void surfaceChanged(SurfaceHolder surfaceholder, int i, int j, int k) {
		Log.d(TAG, "surfaceChanged called");

	}

	public void surfaceDestroyed(SurfaceHolder surfaceholder) {
		Log.d(TAG, "surfaceDestroyed called");
	}

	public void surfaceCreated(SurfaceHolder holder) {
		Log.d(TAG, "surfaceCreated called");
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {

		// Only a list of exactly two links triggers a retry: the failed first link is removed and
		// the second is played. For example, [a, b] fails on a and becomes [b], which plays b. If
		// b also fails, the size is 1 and the error is shown. Lists of zero, one, or three or more
		// links all go to showErrorPlayer.
		if (TiviConfig.arrChannelCanPlay.size() == 1) {
			showErrorPlayer();
		} else if (TiviConfig.arrChannelCanPlay.size() == 2) {
			TiviConfig.arrChannelCanPlay.remove(0);
			play(
					TiviConfig.arrChannelCanPlay.get(0),
					DetailActivy.getInstance());
		} else {
			showErrorPlayer();
		}

		return false;
	}

	@Override
	public boolean onInfo(MediaPlayer mp, int what, int extra) {
		switch (what)

		{

		// During rebuffering the player is paused only if it is playing, but BUFFERING_END always
		// resumes. Returning true marks the event as handled.
		case MediaPlayer.MEDIA_INFO_BUFFERING_START:
			if (TiviConfig.videoView.isPlaying()) {
				pause();
			}
			break;

		case MediaPlayer.MEDIA_INFO_BUFFERING_END:

			resume();
			break;

		}

		return true;
	}

	public void play(String link, DetailActivy activty)

	{
		try {
			// An empty link shows the error at once. A null link throws inside the try and is
			// swallowed, so nothing happens.
			if (link.length() > 0) {
				activty.getLblBuffer().setText("Buffering...");
				if (TiviConfig.videoView != null) {
					Uri vidUri = Uri.parse(link);
					// Playback does not start here. The registered callbacks start it once the
					// stream is prepared and its size is known.
					TiviConfig.videoView.setVideoURI(vidUri);
					TiviConfig.videoView.requestFocus();
					TiviConfig.videoView.setOnInfoListener(this);
					TiviConfig.videoView.setOnBufferingUpdateListener(this);
					TiviConfig.videoView.setOnErrorListener(this);
					TiviConfig.videoView.setOnCompletionListener(this);
					TiviConfig.videoView.setOnPreparedListener(this);
				}
			} else {
				showErrorPlayer();
			}

		} catch (Exception ex) {
		}
	}

	public void resume() {

		// The button shows the pause icon while the video plays.
		DetailActivy.getInstance().getBtnPlay().setImageDrawable(DetailActivy.getInstance().getResources()
		.getDrawable(R.drawable.pause));
		if (TiviConfig.videoView != null) {
			TiviConfig.videoView.start();
		}
	}

	public void pause() {
		
		// pause still works when no activity exists; in that case only the icon change is skipped.
		if (DetailActivy.getInstance() != null) {
			DetailActivy.getInstance().getBtnPlay().setImageDrawable(DetailActivy.getInstance().getResources()
					.getDrawable(R.drawable.play));
		}

		if (TiviConfig.videoView != null) {
			TiviConfig.videoView.pause();
		}
	}

	private void startVideoPlayback() {
		Log.v(TAG, "startVideoPlayback");
		resume();

	}

	public void setHolderOfPlayer(DetailActivy activity) {

		activity.getWindow().getDecorView();

		final int newOrientation = activity.getResources()
				.getConfiguration().orientation;
		if (Configuration.ORIENTATION_LANDSCAPE == newOrientation) {

			activity.getLayoutHeader()
					.setVisibility(View.GONE);
			activity.getLayoutEditText().setVisibility(
					View.GONE);

			// The cast requires the video layout's parent to be a LinearLayout; otherwise a
			// ClassCastException is thrown. Landscape gives the video weight 3, and portrait sets
			// it back to 1.
			LinearLayout.LayoutParams params =(LinearLayout.LayoutParams) activity.getLayoutViewVideo()
					.getLayoutParams();
			params.weight = 3;

			activity.getBtnMaximize().setImageDrawable(activity.getResources()
					.getDrawable(R.drawable.minimize));
		} else {


			activity.getLayoutHeader()
					.setVisibility(View.VISIBLE);
			activity.getLayoutEditText()
					.setVisibility(View.VISIBLE);
			
			LinearLayout.LayoutParams params =(LinearLayout.LayoutParams) activity.getLayoutViewVideo()
					.getLayoutParams();
			params.weight = 1;
			
			activity.getBtnMaximize()
					.setImageDrawable(
							activity.getResources().getDrawable(
									R.drawable.maximize));
		}
	}

	public static PlayVideoHelper getInstance() {
		if (videoHelper == null) {
			videoHelper = new PlayVideoHelper();
		}
		return videoHelper;
	}
	/**
	 * Pauses rather than stops the player. It shows an alert and leaves the buffer label visible
	 * with a fixed message, so the label replaces the buffering progress text.
	 */
	public void showErrorPlayer(){
		if(TiviConfig.videoView!= null){
			TiviConfig.videoView.pause();
		}
		UtilityHelper.showAlertView("Server này tạm thời không xem được,Vui lòng chọn server khác", DetailActivy.getInstance());
		DetailActivy.getInstance().getLblBuffer().setVisibility(View.VISIBLE);
		DetailActivy.getInstance().getLblBuffer().setText("Server này tạm thời không xem được");
	}
}
