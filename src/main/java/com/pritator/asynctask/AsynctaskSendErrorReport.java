package com.pritator.asynctask;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.pritator.helper.UtilityHelper;
import com.pritator.model.TiviChannel;
import com.pritator.model.TiviHelper;

import java.util.ArrayList;

import vn.dalremex.xemtivi.R;

/**
 * Sends a report for one channel and shows the reply string, or that it failed, as a toast.
 */
public class AsynctaskSendErrorReport extends
		AsyncTask<String, Long, ArrayList<TiviChannel>> {
	Activity activity;
	TiviChannel radSelected;
	String res;

	public AsynctaskSendErrorReport(Activity activty, TiviChannel radSelected) {
		activity = activty;
		this.radSelected = radSelected;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected ArrayList<TiviChannel> doInBackground(String... params) {

		try {

			// When offline the task cancels itself, so onPostExecute is skipped and no toast
			// appears.
			if (UtilityHelper.isOnline(activity))
				getData();
			else
				cancel(true);
		} catch (Exception e) {
		}

		return null;
	}

	private void getData() {
		try {
			res = TiviHelper.sendReport(radSelected);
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
		// No reply, from a failed send or an empty answer, says the report could not be sent.
		Toast.makeText(activity, res == null || res.length() == 0 ? activity.getResources().getString(
				R.string.actioncannotperform) : res, Toast.LENGTH_LONG).show();

		super.onPostExecute(result);
	}

}
