/*
 * Runs the first stage of opening a channel. TiviConfig.isGettingURL acts as a guard so only one
 * lookup runs at a time. onPreExecute sets the guard, updates the labels and clears
 * TiviConfig.arrSource, or cancels when a lookup is already running. doInBackground passes
 * radSelected to TiviHelper.getUrlFromServer when online. onPostExecute either fills the server
 * spinner and chains AsynctaskGetURLPlay, which clears the guard, or clears the guard itself.
 */
package com.pritator.asynctask;

import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.pritator.helper.UtilityHelper;
import com.pritator.model.TiviChannel;
import com.pritator.model.TiviConfig;
import com.pritator.model.TiviHelper;
import com.pritator.xemtivitructuyen.DetailActivy;

import java.util.ArrayList;

import vn.dalremex.xemtivi.R;

public class AsynctaskGetURLTivi extends
		AsyncTask<String, Long, ArrayList<TiviChannel>> {
	DetailActivy activity;
	Boolean isFinish = false;
	int indexSelected;
	TiviChannel radSelected;
	ArrayList<TiviChannel> arr = new ArrayList<TiviChannel>();

	public AsynctaskGetURLTivi(DetailActivy activty) {
		activity = activty;
	}

	public AsynctaskGetURLTivi(DetailActivy activty, TiviChannel radSelect) {
		activity = activty;
		// Only this constructor sets radSelected; with the one-argument form, null is passed to
		// getUrlFromServer.
		radSelected = radSelect;
	}

	@Override
	protected void onPreExecute() {
		if (!TiviConfig.isGettingURL) {
			TiviConfig.isGettingURL = true;
			DetailActivy.getInstance().getLblBuffer()
					.setVisibility(View.VISIBLE);
			DetailActivy
					.getInstance()
					.getLblBuffer()
					.setText(
							activity.getResources().getString(
									R.string.downloadingdata));
			DetailActivy.getInstance().getTitleHead()
					.setText(TiviConfig.tiviSelected.getStrTitle());
			// Emptied before the fetch so onPostExecute judges only the sources of this channel.
			TiviConfig.arrSource.clear();
		} else {
			Toast.makeText(activity,
					"Dữ liệu đang được tải xuống vui lòng đợi...",
					Toast.LENGTH_LONG).show();
			// onCancelled runs instead of onPostExecute, so the guard stays set for the lookup
			// already running.
			cancel(true);
		}
		super.onPreExecute();
	}

	@Override
	protected ArrayList<TiviChannel> doInBackground(String... params) {

		try {

			if (UtilityHelper.isOnline(activity)) {
				getData();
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
			TiviHelper.getUrlFromServer(radSelected, activity);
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

		if (isFinish) {
			if (TiviConfig.arrSource.size() > 0) {
				activity.setDataSpinnerServer(TiviConfig.arrSource);
				// The guard stays true here and is cleared when the chained play task finishes.
				AsynctaskGetURLPlay async = new AsynctaskGetURLPlay(activity);
				async.execute();
			} else {
				// Any path that does not chain must clear the guard, or every later lookup would
				// be refused.
				TiviConfig.isGettingURL = false;
				DetailActivy.getInstance().getLblBuffer()
						.setVisibility(View.VISIBLE);
				DetailActivy.getInstance().getLblBuffer()
						.setText("Server này tạm thời không xem được");
			}
		} else {
			TiviConfig.isGettingURL = false;
			Toast.makeText(
					activity,
					activity.getResources()
							.getString(R.string.nonetworkconnection),
					Toast.LENGTH_LONG).show();
		}

		super.onPostExecute(result);
	}

}
