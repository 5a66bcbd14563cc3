/*
 * Loads the channel list from the server once and shares it through static fields of TiviConfig
 * and MenuLeftConfig and through the fragment singletons. On the UI thread, onPreExecute either
 * resets the all-channels and favorite lists and reads the saved favorites file, or cancels when
 * TiviConfig.arrChannel is already filled. In the background, getData fetches and decrypts the
 * JSON, builds the channels, marks favorites and groups the channels into categories. It also
 * rebuilds the left menu. Back on the UI thread, onPostExecute hands the grouped list to the
 * fragments and clears TiviConfig.isDownloading.
 */
package com.pritator.asynctask;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.pritator.helper.EncryptHeler;
import com.pritator.helper.UtilityHelper;
import com.pritator.model.MenuItem;
import com.pritator.model.MenuLeftConfig;
import com.pritator.model.ObjectHeader;
import com.pritator.model.TiviCategory;
import com.pritator.model.TiviChannel;
import com.pritator.model.TiviConfig;
import com.pritator.model.TiviHelper;
import com.pritator.xemtivitructuyen.MainActivity;
import com.lansatro.fragment.FragmentAllChannel;
import com.lansatro.fragment.FragmentFavorite;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import vn.dalremex.xemtivi.R;

public class AsynctaskGetTiviChannel extends
		AsyncTask<String, Long, ArrayList<TiviChannel>> {
	Activity activity;
	/**
	 * Filled by getData and read in onPostExecute; if the device is offline or parsing throws, it
	 * keeps this empty list and the fragment is given an empty list.
	 */
	ArrayList<TiviChannel> arrTemp = new ArrayList<TiviChannel>();
	/**
	 * Read here on the UI thread before doInBackground runs, so getData can match ids against it;
	 * it stays empty when the task is cancelled.
	 */
	String strFavorite="";

	public AsynctaskGetTiviChannel(Activity activty) {
		activity = activty;
	}

	@Override
	protected void onPreExecute() {
		// A download runs only while no channels are held; a second start just shows a toast.
		if(TiviConfig.arrChannel.size()==0){
			strFavorite = UtilityHelper.readFileAsString(TiviConfig.urlFolderApp+TiviConfig.nameFileFavorite);
			TiviConfig.isDownloading=true;
			 // Switches to the first page, the all-channels list, and empties it so the user sees
			 // the reload.
			 MainActivity.getInstance(). getViewPager().setCurrentItem(0);
			
			 FragmentAllChannel.getInstance().getArr().clear();
			 FragmentAllChannel.getInstance().setIsDownloading(true);
			  if (   FragmentAllChannel.getInstance().getAdapter() != null) {
											   FragmentAllChannel.getInstance().getAdapter().notifyDataSetChanged();
								  }
							if (FragmentFavorite.getInstance().getAdapter() != null) {
												   FragmentFavorite.getInstance().getAdapter().notifyDataSetChanged();
									  }
		}else{
			Toast.makeText(
					activity,
					"Dữ liệu đã được tải về",
					Toast.LENGTH_LONG).show();
			// Cancelling here makes onCancelled run in place of onPostExecute, so the fragments
			// are left as they are.
			cancel(true);
			}
		super.onPreExecute();
	}

	@Override
	protected ArrayList<TiviChannel> doInBackground(String... params) {

		try {
			

			// When offline, nothing is fetched, and the null result is ignored by onPostExecute.
			if (UtilityHelper.isOnline(activity)) 
				getData();
		
		} catch (Exception e) {
		}

		return null;
	}

	private void getData() {
		try {
			ArrayList<ObjectHeader> arrHeader = new ArrayList<ObjectHeader>();
			arrHeader.add(new ObjectHeader("User-Agent", "Agent-Tivi"));
			arrHeader.add(new ObjectHeader("type", "getdataandroid"));

			// The body is decrypted by EncryptHeler.decrytServer before JSON parsing. Any item
			// missing id, img, name or namecate makes getString throw, which ends the whole parse
			// at the catch below.
			String resRadioCategory = UtilityHelper.getUrlFromContent(activity
					.getResources().getString(R.string.urlgetdata), arrHeader);

			JSONObject jsonObject = UtilityHelper
					.convertStringToJson(EncryptHeler
							.decrytServer(resRadioCategory));

			JSONArray arrJSON = jsonObject.getJSONArray("result");
			ArrayList<TiviChannel> arrChannel = new ArrayList<TiviChannel>();
			TiviConfig.arrFavorite.clear();
			
			for (int i = 0; i < arrJSON.length(); i++) {
				JSONObject item = arrJSON.getJSONObject(i);
				TiviChannel rad = new TiviChannel();
				String strID = item.getString("id");
				String strImg = item.getString("img");
				String strName = item.getString("name");
				String strNamecate = item.getString("namecate");

				rad.setStrID(strID);
				// The image address is a fixed base with the item's img value appended.
				rad.setUrlImage("http://tvdata.example/datativi/imagechannel/"+strImg);
				rad.setStrTitle(strName);
				rad.setStrNameCategory(strNamecate);
				// Keeps a lower-cased copy of the name after UtilityHelper.removeUnicode.
				rad.setStrLowerTitle(UtilityHelper.removeUnicode(strName)
						.toLowerCase());
				
				// Matches are appended to TiviConfig.arrFavorite, cleared above, so a retry after a
				// failed parse or a second run adds none twice. The file holds "id|||" entries, so
				// only a whole entry matches.
				if(("|||" + strFavorite).contains("|||" + strID + "|||"))
				{
					rad.setCheckFavorite(1);
					TiviConfig.arrFavorite.add(rad);
				}

				arrChannel.add(rad);
			}
			// Set before grouping, so the channel list is kept even if the grouping below fails.
			TiviConfig.arrChannel =  arrChannel;

			// group consecutive channels of the same category
			ArrayList<TiviCategory> arrCategory = new ArrayList<TiviCategory>();
			ArrayList<TiviChannel> arrChannelForCate = new ArrayList<TiviChannel>();
			String currentCate = "";
			// Only adjacent runs are merged: categories A, A, B, A give three groups A(2), B(1),
			// A(1).
			for (int i = 0; i < arrChannel.size(); i++) {
				TiviChannel tvChannel = arrChannel.get(i);
				if (currentCate.length()==0) {
					currentCate = tvChannel.getStrNameCategory();
					TiviCategory tiviCate = new TiviCategory();
					tiviCate.setStrTitle(currentCate);
					arrCategory.add(tiviCate);
					arrChannelForCate.add(tvChannel);
				} else if (currentCate.equals(tvChannel.getStrNameCategory())) {
					arrChannelForCate.add(tvChannel);
				} else {
					// A category change first hands the finished run to the previous category,
					// then starts a new list.
					currentCate = tvChannel.getStrNameCategory();
					TiviCategory oldTiviCate = arrCategory.get(arrCategory
							.size()-1);
					oldTiviCate.setArrChannel(arrChannelForCate);

					arrChannelForCate = new ArrayList<TiviChannel>();
					
					TiviCategory tiviCate = new TiviCategory();
					tiviCate.setStrTitle(currentCate);
					arrCategory.add(tiviCate);
					arrChannelForCate.add(tvChannel);
				}
			}
			// The last run is never closed inside the loop. With no channels, arrCategory is empty
			// and get(-1) throws; the catch logs it, leaving arrTemp and the menu unchanged.
			TiviCategory oldTiviCate = arrCategory.get(arrCategory
					.size()-1);
			oldTiviCate.setArrChannel(arrChannelForCate);
			TiviConfig.arrCategory = arrCategory;
			 // This list, built from the categories by TiviHelper.renderArrayByCate, is what the
			 // all-channels fragment shows.
			 arrTemp = TiviHelper.renderArrayByCate(arrCategory);
			 
			 
			 
			 renderArrayMenuLeft();
		} catch (Exception e) {
			Log.e("error", e.toString());
		}
		
	}
	private void renderArrayMenuLeft() {
		// MenuLeftConfig.arrMenu is cleared first, so each call leaves one full set.
		if(TiviConfig.arrCategory.size()>0)
		{
			MenuLeftConfig.arrMenu.clear();
			MenuItem itemFirstSection =  new MenuItem("CHỌN KÊNH TIVI",false,0,0,0);
		    MenuLeftConfig.arrMenu.add(itemFirstSection);
		    
		    MenuItem itemAll =  new MenuItem("Tất Cả Các Kênh",true,1,0,1);
		    MenuLeftConfig.arrMenu.add(itemAll);
		    
		    for(int i=0;i<TiviConfig.arrCategory.size();i++)
			{
				// Numbering continues after the all-channels item's 1, so the first category gets
				// 2.
				MenuItem itemInnerFirstSection =  new MenuItem(TiviConfig.arrCategory.get(i).getStrTitle(),false,1,0,i+2);
				  MenuLeftConfig.arrMenu.add(itemInnerFirstSection);
			}
		    
		    MenuItem itemSecondSection =  new MenuItem("CÁC TÍNH NĂNG KHÁC",false,0,1,0);
		    MenuLeftConfig.arrMenu.add(itemSecondSection);
		    
		    MenuItem itemAppRadioFM =  new MenuItem("Ứng Dụng Nghe Radio FM",false,1,1,1);
		    MenuLeftConfig.arrMenu.add(itemAppRadioFM);

		    MenuItem itemExit =  new MenuItem("Thoát",false,1,1,2);
		    MenuLeftConfig.arrMenu.add(itemExit);
		}
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
		
	}

	@Override
	protected void onPostExecute(ArrayList<TiviChannel> result) {
		TiviConfig.isDownloading=false;
		Log.v("finish", "finish");
		// setArr must come first, because the render call below reads the list back through
		// getArr.
		FragmentAllChannel.getInstance().setArr(arrTemp);
		FragmentAllChannel.getInstance().setIsDownloading(false);
		MainActivity.getInstance().renderDataForMenuLeft();
		FragmentFavorite.getInstance().renderDataListView(TiviConfig.arrFavorite);
		 FragmentAllChannel.getInstance().renderDataListView(FragmentAllChannel.getInstance().getArr());
		super.onPostExecute(result);
	}

}
