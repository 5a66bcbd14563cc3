/*
 * Backs the channel list: TiviChannel entries appear as pinned category headers or as channel rows
 * with favorite and error-report buttons, and an empty list becomes one placeholder row. Tapping a
 * channel stores it in TiviConfig.tiviSelected, which getView uses to shade the matching row.
 * Outside the detail screen the tap also copies the current list source into
 * TiviConfig.arrChannelSelect and starts DetailActivy. Inside the detail screen it asks the
 * running DetailActivy to re-render. TiviConfig.indexTypeFragment picks the source: 0 takes the
 * fragment's array, any other value takes the favorites.
 */
package com.pritator.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.pritator.asynctask.AsynctaskGetTiviChannel;
import com.pritator.asynctask.AsynctaskSendErrorReport;
import com.pritator.lazyloadingimage.ImageLoader;
import com.pritator.model.TiviChannel;
import com.pritator.model.TiviConfig;
import com.pritator.model.TiviHelper;
import com.pritator.xemtivitructuyen.DetailActivy;
import com.lansatro.fragment.FragmentAllChannel;
import com.hb.views.PinnedSectionListView;

import java.util.ArrayList;

import vn.dalremex.xemtivi.R;

public class AdapterTiviChannel extends BaseAdapter implements PinnedSectionListView.PinnedSectionListAdapter {
	Activity activity;
	ArrayList<TiviChannel> arrRad;
	public ImageLoader imageLoader;
	public AdapterTiviChannel(Activity activity,
			ArrayList<TiviChannel> arrRad) {
		this.activity = activity;
		this.arrRad = arrRad;
		imageLoader = new ImageLoader(activity);
	}
	@Override
	public int getCount() {
		// Reports one row when empty so the placeholder is drawn; getItem then returns null, so
		// only call it when the list has items.
		return arrRad.size() == 0 ? 1 : arrRad.size();
	}
	@Override
	public TiviChannel getItem(int position) {
		return arrRad.size() == 0 ? null : arrRad.get(position);
	}
	@Override
	public long getItemId(int position) {
		return 0;
	}
	@Override
	public int getItemViewType(int position) {
		// The placeholder row reports type 2, so it is never pinned nor recycled as a channel row.
		return arrRad.size() > 0 ? getItem(position).getTypeView() : 2;
	}
	@Override
	public int getViewTypeCount() {
		// Covers the channel row types plus placeholder type 2, so every TiviChannel type value
		// must be below 3.
		return 3;
	}
	@Override
	public boolean isItemViewTypePinned(int viewType) {
		return viewType == TiviChannel.TYPE_CATEGORY;
	}
	@Override
	public View getView(int position, View itemchildview, ViewGroup parent) {
		if (arrRad.size() > 0) {
			TiviChannel tiviItem = getItem(position);
			// Inflates only when nothing is recycled, relying on per-type recycling so a header
			// view never comes back for a channel row.
			if (itemchildview == null)
				itemchildview = tiviItem.getTypeView() == TiviChannel.TYPE_CATEGORY ? activity
						.getLayoutInflater().inflate(
							R.layout.layout_category, null) : activity
						.getLayoutInflater().inflate(
							R.layout.layout_channel, null);
			if (tiviItem.getTypeView() == TiviChannel.TYPE_CATEGORY) {
				TextView txtTitle = (TextView) itemchildview
						.findViewById(R.id.lblTitle);
				txtTitle.setText(tiviItem.getStrTitle());
			} else {
				TextView txtTitle = (TextView) itemchildview
						.findViewById(R.id.lblTitle);
				txtTitle.setText(tiviItem.getStrTitle());
				ImageView view = (ImageView) itemchildview
						.findViewById(R.id.imgChannel);
				ImageButton imgFav = (ImageButton) itemchildview
						.findViewById(R.id.btn_favorite);
				ImageButton imgReport = (ImageButton)itemchildview.findViewById(R.id.btn_error_station);
				// A value of 0 means not a favorite; both branches set the icon because recycled
				// rows keep the old one.
				if (tiviItem.getCheckFavorite() == 0) {
					imgFav.setImageDrawable(activity.getResources().getDrawable(
							R.drawable.favoriteicon));
				} else {
					imgFav.setImageDrawable(activity.getResources().getDrawable(
							R.drawable.favoriteiconfocus));
				}
				// Listeners are reattached on each bind so recycled buttons act on the channel now
				// shown.
				setOnclickForButtonFavorite(imgFav, tiviItem);
				setOnclickForButtonReport(imgReport, tiviItem);
			}
			// Highlight the currently selected channel
			if (TiviConfig.tiviSelected != null && tiviItem.getTypeView() != TiviChannel.TYPE_CATEGORY) {
				// Matches by ID string rather than reference, so an equal channel from another
				// list is still shaded; the color is set both ways so a recycled row drops an old
				// highlight.
				if (TiviConfig.tiviSelected.getStrID().equals(tiviItem.getStrID())) {
					itemchildview.setBackgroundColor(activity.getResources().getColor(R.color.lightray));
				} else {
					itemchildview.setBackgroundColor(activity.getResources().getColor(com.viewpagerindicator.R.color.white));
				}
			}
			// Header rows also get this listener, but it returns at once for them.
			setOnClickCategory(tiviItem, itemchildview);
		} else {
			if (itemchildview == null)
				itemchildview = activity
					.getLayoutInflater().inflate(R.layout.layout_nodata, null);
			TextView txtLabel = (TextView) itemchildview
					.findViewById(R.id.lblTitle);
			ImageButton imgRefresh = (ImageButton) itemchildview
					.findViewById(R.id.btn_refresh);
			if (TiviConfig.isDownloading) {
				txtLabel.setText(activity.getResources().getString(
						R.string.downloadingdata));
				imgRefresh.setVisibility(View.GONE);
			} else {
				txtLabel.setText(activity.getResources().getString(
						R.string.nodata));
				imgRefresh.setVisibility(View.VISIBLE);
				setOnClickBtnRefresh(imgRefresh);
			}
		}
		return itemchildview;
	}
	private void setOnClickCategory(TiviChannel rad, View view) {
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (rad.getTypeView() == TiviChannel.TYPE_CATEGORY)
					return;
				// Kept static so getView can shade this channel after the redraw below.
				TiviConfig.tiviSelected = rad;
				if (!TiviConfig.isInDetail) {
					if (TiviConfig.indexTypeFragment == 0) {
						TiviConfig.arrChannelSelect = FragmentAllChannel.getInstance().getArr();
					} else {
						TiviConfig.arrChannelSelect = TiviConfig.arrFavorite;
					}
					Intent myIntent = new Intent(activity, DetailActivy.class);
					activity.startActivity(myIntent);
				} else {
					// Assumes a DetailActivy instance exists whenever isInDetail is set.
					DetailActivy.getInstance().renderData();
				}
				// Redraws so the highlight moves to the tapped row.
				notifyDataSetChanged();
			}

		});		
	}
	private void setOnclickForButtonFavorite(ImageButton btn, final TiviChannel rad) {
		btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The button goes along with the channel; this adapter otherwise refreshes the
				// icon only on the next bind.
				TiviHelper.addRemoveRadioToFavorite(rad, btn);
			}
		});
	}
	private void setOnclickForButtonReport(ImageButton btn, final TiviChannel rad) {
		btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Each tap starts its own report task, so repeated taps send repeated reports.
				AsynctaskSendErrorReport async = new AsynctaskSendErrorReport(activity, rad);
				async.execute();
			}
		});
	}
	private void setOnClickBtnRefresh(ImageButton btn) {
		btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The placeholder's refresh starts a fresh fetch on every tap.
				AsynctaskGetTiviChannel async = new AsynctaskGetTiviChannel(activity);
				async.execute();
			}
		});
	}
	public static class ViewHolder {
		public TextView textView;
	}
	
}
