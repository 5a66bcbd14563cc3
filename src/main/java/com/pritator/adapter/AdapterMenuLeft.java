/*
 * Backs the side-menu list: each MenuItem becomes either a pinned header row (type 0) or a
 * selectable item row, and an empty list becomes one placeholder row with a downloading or no-data
 * message and a refresh button. Taps on item rows are routed by section. Section 0 chooses which
 * channels the shared channel fragment shows and moves the single check mark. Section 1 opens a
 * store page or plays a rewarded ad before exiting. The current pick is kept both in the MenuItem
 * check flags and in the static TiviConfig.indexTypePickTivi.
 */
package com.pritator.adapter;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.pritator.asynctask.AsynctaskGetTiviChannel;
import com.pritator.lazyloadingimage.ImageLoader;
import com.pritator.model.MenuItem;
import com.pritator.model.MenuLeftConfig;
import com.pritator.model.TiviCategory;
import com.pritator.model.TiviChannel;
import com.pritator.model.TiviConfig;
import com.pritator.model.TiviHelper;
import com.pritator.xemtivitructuyen.MainActivity;
import com.lansatro.fragment.FragmentAllChannel;
import com.hb.views.PinnedSectionListView;
import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.video.VideoListener;

import java.util.ArrayList;

import vn.dalremex.xemtivi.R;

public class AdapterMenuLeft extends BaseAdapter implements PinnedSectionListView.PinnedSectionListAdapter {
	Activity activity;
	ArrayList<MenuItem> arrRad;
	public ImageLoader imageLoader;

	public AdapterMenuLeft(Activity activity, ArrayList<MenuItem> arrRad) {
		this.activity = activity;
		this.arrRad = arrRad;
		imageLoader = new ImageLoader(activity);
	}
	@Override
	public int getCount() {
		// Reports one row when the list is empty so the placeholder can be drawn; getItem then
		// returns null, so callers must test the size first, as getView does.
		return arrRad.size() == 0 ? 1 : arrRad.size();
	}

	@Override
	public MenuItem getItem(int position) {
		return arrRad.size() == 0 ? null : arrRad.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	@Override
	public int getItemViewType(int position) {
		// Item type values must stay below getViewTypeCount (2); the placeholder row reuses type
		// 0.
		return arrRad.size() > 0 ? getItem(position).getTypeView() : 0;
	}
	@Override
	public int getViewTypeCount() {
		return 2;
	}
	@Override
	public boolean isItemViewTypePinned(int viewType) {
		return viewType == 0;
	}
	@Override
	public View getView(int position, View itemchildview, ViewGroup parent) {
		if (arrRad.size() > 0) {
			MenuItem menuItem = getItem(position);
			// Inflates only when nothing is recycled; the list recycles views per type, so a
			// header view is never handed back for an item row.
			if (itemchildview == null)
				itemchildview = menuItem.getTypeView() == 0 ? activity
						.getLayoutInflater().inflate(
								R.layout.layout_category, null) : activity
						.getLayoutInflater().inflate(
								R.layout.layout_menu_item, null);
			if (menuItem.getTypeView() == 0) {
				TextView txtTitle = (TextView) itemchildview
						.findViewById(R.id.lblTitle);
				txtTitle.setText(menuItem.getTitle());
			} else {
				TextView txtTitle = (TextView) itemchildview
						.findViewById(R.id.lblTitle);
				ImageView imgChecked = (ImageView) itemchildview
						.findViewById(R.id.imgChecked);
				txtTitle.setText(menuItem.getTitle());
				ImageView view = (ImageView) itemchildview
						.findViewById(R.id.imgChannel);
				// Both branches set visibility because a recycled row still shows the previous
				// item's check state.
				if (menuItem.getIsChecked()) {
					imgChecked.setVisibility(View.VISIBLE);
				} else {
					imgChecked.setVisibility(View.GONE);
				}
			}
			// The listener is attached on every bind so a recycled row acts on the item now bound;
			// header rows get one too, but it returns at once.
			setOnClickCategory(menuItem, itemchildview);
		} else {
			if (itemchildview == null) {
				itemchildview = activity
				.getLayoutInflater().inflate(R.layout.layout_nodata, null);
			}
			TextView txtLabel = (TextView) itemchildview
					.findViewById(R.id.lblTitle);
			ImageButton imgRefresh = (ImageButton) itemchildview
					.findViewById(R.id.btn_refresh);
			// The download flag is static, so this row changes only when the adapter is redrawn.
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
	private void setOnClickCategory(MenuItem rad, View view) {
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (rad.getTypeView() == 0)
					return;
				// In section 0, position 1 means all categories and position p from 2 upward maps
				// to category p-2 (position 3 gives arrCategory index 1); position also indexes
				// arrRad directly below, so those menu items must sit at matching list indices.
				int section = rad.getSection();
				int position = rad.getPosition();
				if (section == 0) {
					TiviConfig.indexTypePickTivi = position;
					if (position == 1) {
						ArrayList<TiviChannel> arrTemp = TiviHelper.renderArrayByCate(TiviConfig.arrCategory);
						FragmentAllChannel.getInstance().setArr(arrTemp);
						FragmentAllChannel.getInstance().renderDataListView(arrTemp);
					} else {
						ArrayList<TiviCategory> arrCate = new ArrayList<TiviCategory>();
						arrCate.add(TiviConfig.arrCategory.get(position - 2));
						ArrayList<TiviChannel> arrTemp = TiviHelper.renderArrayByCate(arrCate);
						FragmentAllChannel.getInstance().setArr(arrTemp);
						FragmentAllChannel.getInstance().renderDataListView(arrTemp);
					}
					// Clears every flag first so exactly one row ends up checked.
					for (int i=0; i < arrRad.size(); i++) {
						MenuItem item = arrRad.get(i);
						item.setIsChecked(false);
					}
					MenuItem item = arrRad.get(position);
					item.setIsChecked(true);
					notifyDataSetChanged();
					// The redraw happens before the menu closes, so the new check mark shows the
					// next time it opens.
					MenuLeftConfig.slidingmenu.toggle();
				} else if (section == 1) {
					 if (position == 1) {
						 try {
			                    // Tries the store app URI first and falls back to the web page
			                    // when no activity handles it.
			                    MainActivity.getInstance().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=vn.dalremex.radiofm")));
			                } catch (ActivityNotFoundException anfe) {
			                	MainActivity.getInstance().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=vn.dalremex.radiofm")));
			                }
					 } else {
						 // Exit the app once the rewarded video has been watched
						 MainActivity.getInstance().getStartAppAD().loadAd(StartAppAd.AdMode.REWARDED_VIDEO);
						 // The listener is set between loading and showing the ad; only the
						 // completion callback is handled here, so exiting happens just on a
						 // finished video.
						 MainActivity.getInstance().getStartAppAD().setVideoListener(new VideoListener() {
							 @Override
							 public void onVideoCompleted() {
								 MainActivity.getInstance().finish();
			                     System.exit(1);
							 }
						 });
						 MainActivity.getInstance().getStartAppAD().showAd();
					 }
				}
			}

		});		
	}
	private void setOnClickBtnRefresh(ImageButton btn) {
		btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Each tap starts a new fetch task.
				AsynctaskGetTiviChannel async = new AsynctaskGetTiviChannel(activity);
				async.execute();
			}
		});
	}
	public static class ViewHolder {
		public TextView textView;
	}
	
}
