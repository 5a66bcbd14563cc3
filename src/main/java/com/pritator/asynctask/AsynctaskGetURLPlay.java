/*
 * Finds a playable stream for the detail screen and plays it. It is started from
 * AsynctaskGetURLTivi once sources exist. onPreExecute shows the buffer label. doInBackground
 * calls TiviHelper.getURLPlay when online. onPostExecute plays the first entry of
 * TiviConfig.arrChannelCanPlay or shows a message, and clears TiviConfig.isGettingURL.
 */
package com.pritator.asynctask;

import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.pritator.helper.PlayVideoHelper;
import com.pritator.helper.UtilityHelper;
import com.pritator.model.TiviChannel;
import com.pritator.model.TiviConfig;
import com.pritator.model.TiviHelper;
import com.pritator.xemtivitructuyen.DetailActivy;

import java.util.ArrayList;

import vn.dalremex.xemtivi.R;

public class AsynctaskGetURLPlay extends
		AsyncTask<String, Long, ArrayList<TiviChannel>> {
	DetailActivy activity;
	Boolean isFinish = false;
	int indexSelected;
	TiviChannel radSelected;
	ArrayList<TiviChannel> arr = new ArrayList<TiviChannel>();

	public AsynctaskGetURLPlay(DetailActivy activty) {
		activity = activty;
	}

	public AsynctaskGetURLPlay(DetailActivy activty, TiviChannel radSelect) {
		activity = activty;
		radSelected = radSelect;
	}

	@Override
	protected void onPreExecute() {
		DetailActivy.getInstance().getLblBuffer().setVisibility(View.VISIBLE);
		DetailActivy
				.getInstance()
				.getLblBuffer()
				.setText(
						activity.getResources().getString(R.string.findoutdata));
		super.onPreExecute();
	}

	@Override
	protected ArrayList<TiviChannel> doInBackground(String... params) {

		try {

			if (UtilityHelper.isOnline(activity)) {
				getData();
				// This means only that the device was online: getData catches its own errors, so a
				// failed lookup still sets true.
				isFinish = true;
			} else {
				isFinish = false;
			}
		} catch (Exception e) {
		}

		return null;
	}

	private void getData() {
		try {
			TiviHelper.getURLPlay();
		} catch (Exception e) {
			Log.v("errorradio", e.toString());
		}

	}

	@Override
	protected void onCancelled() {
		super.onCancelled();

	}

	@Override
	protected void onPostExecute(ArrayList<TiviChannel> result) {
		// Cleared on every path here, which ends the single-lookup guard set in
		// AsynctaskGetURLTivi.onPreExecute.
		TiviConfig.isGettingURL = false;
		if (isFinish) {
			// An empty list, after a lookup that failed or found nothing, leaves the label showing
			// a message.
			if (TiviConfig.arrChannelCanPlay.size() > 0)
				PlayVideoHelper.getInstance().play(
						TiviConfig.arrChannelCanPlay.get(0), activity);
			else {
				DetailActivy.getInstance().getLblBuffer()
						.setVisibility(View.VISIBLE);
				DetailActivy.getInstance().getLblBuffer()
						.setText("Server này tạm thời không xem được");
			}
		} else {
			Toast.makeText(
					activity,
					activity.getResources()
							.getString(R.string.nonetworkconnection),
					Toast.LENGTH_LONG).show();
		}

		super.onPostExecute(result);
	}

}
