/*
 * Flattens categories into list rows, fetches and resolves stream URLs for a channel, searches
 * channels and keeps favorites in sync, all through the static state in TiviConfig. Playback needs
 * getUrlFromServer first, which fills arrSource and resets indexChannel to 0. getURLPlay then
 * turns the source at indexChannel into entries in arrChannelCanPlay. Search reads
 * indexTypeFragment and indexTypePickTivi to choose which list to filter, and toggling a favorite
 * rewrites the favorites file and refreshes both list screens.
 */
package com.pritator.model;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.widget.ImageButton;

import com.pritator.helper.EncryptHeler;
import com.pritator.helper.UtilityHelper;
import com.pritator.xemtivitructuyen.MainActivity;
import com.lansatro.fragment.FragmentAllChannel;
import com.lansatro.fragment.FragmentFavorite;

import java.util.ArrayList;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

import vn.dalremex.xemtivi.R;

public class TiviHelper {
	/**
	 * Each category becomes a heading row made from its title and typed TYPE_CATEGORY, followed by
	 * its own channel objects retyped as TYPE_CHANNEL. For example, two categories with 3 and 2
	 * channels give 7 rows. The channel objects themselves are added, so their typeView changes in
	 * place. An empty input gives an empty list.
	 */
	public static ArrayList<TiviChannel> renderArrayByCate(ArrayList<TiviCategory> arrTiviCate){
		ArrayList<TiviChannel> arrRes = new ArrayList<TiviChannel>();
		if(arrTiviCate.size() > 0){
			for (int i = 0; i < arrTiviCate.size(); i++) {
				TiviCategory tiviCate = arrTiviCate.get(i);
				TiviChannel tiviChannelCate = new TiviChannel();
				tiviChannelCate.setStrTitle(tiviCate.getStrTitle());
				tiviChannelCate.setTypeView(TiviChannel.TYPE_CATEGORY);
				arrRes.add(tiviChannelCate);
				ArrayList<TiviChannel> arrChannelTemp = tiviCate.getArrChannel();
				for (int j = 0; j < arrChannelTemp.size(); j++) {
					TiviChannel tiviChannelTemp = arrChannelTemp.get(j);
					tiviChannelTemp.setTypeView(TiviChannel.TYPE_CHANNEL);
					arrRes.add(tiviChannelTemp);
				}
			}
			
			return arrRes;
		}
		return arrRes;
	}
	
	/**
	 * Sends the channel ID in request headers, decrypts the reply and turns it into named sources.
	 * arrSource is cleared only after a non-empty reply, so an empty reply leaves the previous
	 * sources in place.
	 */
	public static void getUrlFromServer(TiviChannel tiviItem, Activity activity){
		TiviConfig.indexChannel = 0;
		TiviConfig.isGettingURL = true;
		String strID = tiviItem.getStrID();
		ArrayList<ObjectHeader> arrHeader = new ArrayList<ObjectHeader>();
		arrHeader.add(new ObjectHeader("User-Agent","Agent-Tivi"));
		arrHeader.add(new ObjectHeader("type","geturlandroid"));
		arrHeader.add(new ObjectHeader("idchannel",strID));
		String res = UtilityHelper.getUrlFromContent(activity.getResources().getString(R.string.urlgetdata), arrHeader);
		if(res.length() > 0){
			res = EncryptHeler.decrytServer(res);
			TiviConfig.arrSource.clear();
			if(res.contains("|||")){
				// split takes a regular expression, so each pipe is escaped; a|||b|||c gives
				// Server 1 to Server 3, and trailing empty parts are dropped by split.
				String[] arr = res.split("\\|\\|\\|");
				for (int i = 0; i < arr.length; i++) {
					TiviSource tivi = new TiviSource();
					tivi.setName("Server " + (i+1));
					tivi.setSrc(arr[i]);
					TiviConfig.arrSource.add(tivi);
				}
				
			} else {
				TiviSource tivi = new TiviSource();
				tivi.setName("Server 1");
				tivi.setSrc(res);
				TiviConfig.arrSource.add(tivi);
			}
		}
	}
	
	/**
	 * Clears arrChannelCanPlay, then resolves arrSource at indexChannel into playable URLs; an
	 * index past the end leaves the list empty. A source that already looks like a stream is used
	 * directly. Otherwise its page is fetched and its body scripts are scanned in two passes, and
	 * any exception ends the method quietly, keeping whatever was already added.
	 */
	public static void getURLPlay(){
		String url = "";
		TiviConfig.arrChannelCanPlay.clear();
		if(TiviConfig.arrSource.size() > 0 && TiviConfig.indexChannel <= TiviConfig.arrSource.size()-1){
			String resCheck = TiviConfig.arrSource.get(TiviConfig.indexChannel).getSrc();
			// A source naming m3u8, rtmp or rtsp is taken as it is, unless it contains m3u8
			// followed by a dot, which sends it through the page scan instead.
			if((resCheck.contains("m3u8") || resCheck.contains("rtmp") || resCheck.contains("rtsp")) && !resCheck.contains("m3u8.")){
				TiviConfig.arrChannelCanPlay.add(resCheck); 
				return;
			} 
			
			try {
				String resContent = UtilityHelper.getContentFromURL(resCheck);
				if(resContent.length() > 0){
					Document document = Jsoup.parse(resContent);
			        Elements bodyNode = document.select("body");
			        Elements srciptNode = bodyNode.select("script");
			        for (int i = 0 ; i < srciptNode.size(); i++) {
						Element itemScript = srciptNode.get(i);
						String strContent = itemScript.outerHtml();
						if(strContent.contains("m3u8") || strContent.contains("rtmp")){
							int index;
							Boolean existRTMP = strContent.contains("rtmp");
							if(existRTMP){
								index = strContent.indexOf("rtmp");
							} else {
								index = strContent.indexOf("http");
							}
							url = strContent.substring(index).replace(";", "");
							int indexQuotationMark = url.indexOf("\"");
							if(indexQuotationMark != -1){
								url = url.substring(0, indexQuotationMark);
							}
							int indexQuotation = url.indexOf("'");
							if(indexQuotation != -1){
								url = url.substring(0, indexQuotation);
							}
							int indexQuotation2 = url.indexOf("\\");
							if(indexQuotation2 != -1){
								url = url.substring(0, indexQuotation2);
							}
							break;
						} 
					}
			        
			        if(url.contains("?u=") && url.contains("stream.anluong.info")){
			        	int location = url.indexOf("?u=");
			        	url = url.substring(location + 3);
			        }
			        
			        // Only a result still naming m3u8 or rtmp survives, and it becomes the first
			        // entry.
			        if(!url.contains("m3u8") && !url.contains("rtmp")){
						url = "";
					} 
			        
					if(url.length() > 0){
						TiviConfig.arrChannelCanPlay.add(url); 
					}
					
					// Second pass: the first script containing <video gives another candidate. It
					// starts at its first http, with all double quotes and semicolons removed, and
					// is cut at the first backslash. If no script has <video, url still holds the
					// first pass's result and goes through the check below again.
					for (int i = 0 ; i < srciptNode.size(); i++) {
						Element nodeItem = srciptNode.get(i);
				        String strContent = nodeItem.outerHtml();
				        if(strContent.contains("<video")){
				        	int index = strContent.indexOf("http");
				        	url = strContent.substring(index).replace("\"", "").replace(";", "");
				        	int indexQuotation = url.indexOf("\\");
							if(indexQuotation != -1){
								url = url.substring(0, indexQuotation);
							}
				        	break;
				        }
					}
					
					// The candidate is kept when it names m3u8, is at most 1000 characters and
					// lacks one specific substring. Failing that, it is kept when the selected
					// channel's strLowerTitle contains a given name; tiviSelected is read only in
					// that case. A kept candidate is appended after the first pass's entry.
					if((url.contains("m3u8") && url.length() <= 1000 && !url.contains("vtv1.360p.stream")) || 
						TiviConfig.tiviSelected.getStrLowerTitle().contains("vtv 1")){
					} else {
						url = "";
					}
					
					if(url.length() > 0){
						TiviConfig.arrChannelCanPlay.add(url); 
					}
				}
			} catch (Exception e) {
			}
		}
	}
	
	/**
	 * Returns, in input order, the channels whose strLowerTitle contains strSearch; the comparison
	 * is case-sensitive, and an empty strSearch matches every channel.
	 */
	public static ArrayList<TiviChannel> returnArraySearch(String strSearch, ArrayList<TiviChannel> arrSelect){
		ArrayList<TiviChannel> arrSearch = new ArrayList<TiviChannel>();
		for (int i = 0; i < arrSelect.size(); i++) {
			TiviChannel tiviItem = arrSelect.get(i);
			if(tiviItem.getStrLowerTitle().contains(strSearch)){
				arrSearch.add(tiviItem);
			}
		}
		return arrSearch;
	}
	
	/**
	 * On the main screen with all channels, a search filters arrChannel into one search category
	 * and flattens it. An empty search flattens every category and also pushes the rows to the
	 * all-channels fragment. With one category picked, the same happens within that category. On
	 * the favorites screen the favorites, or a filtered copy, come back without heading rows.
	 */
	public static ArrayList<TiviChannel> searchTiviChannel(String strSearch){
		ArrayList<TiviChannel>  arrListResult = new ArrayList<TiviChannel>();
		if(TiviConfig.indexTypeFragment == 0){ // trang chu
			if(TiviConfig.indexTypePickTivi == 1){ // tat ca kenh
				if(strSearch.length() > 0){
					ArrayList<TiviChannel> arrSelect = TiviConfig.arrChannel;
					ArrayList<TiviChannel> arrSearch  = returnArraySearch(strSearch, arrSelect);
					TiviCategory tiviCate = new TiviCategory();
					tiviCate.setStrTitle("Danh Sách Tìm Kiếm");
					tiviCate.setArrChannel(arrSearch);
					ArrayList<TiviCategory> arrCate = new ArrayList<TiviCategory>();
					arrCate.add(tiviCate);
					arrListResult = TiviHelper.renderArrayByCate(arrCate);
				} else {
					arrListResult = TiviHelper.renderArrayByCate(TiviConfig.arrCategory);
					FragmentAllChannel.getInstance().renderDataListView(arrListResult);
				}
			} else { // da chon cate hien tai
				if(strSearch.length() > 0){
					TiviCategory tiviCateItem = TiviConfig.arrCategory.get(TiviConfig.indexTypePickTivi - 2);
					ArrayList<TiviChannel> arrSelect = tiviCateItem.getArrChannel();
					ArrayList<TiviChannel> arrSearch  = returnArraySearch(strSearch, arrSelect);
					TiviCategory tiviCate = new TiviCategory();
					tiviCate.setStrTitle("Danh Sách Tìm Kiếm");
					tiviCate.setArrChannel(arrSearch);
					ArrayList<TiviCategory> arrCate = new ArrayList<TiviCategory>();
					arrCate.add(tiviCate);
					arrListResult = TiviHelper.renderArrayByCate(arrCate);		
				} else {
					ArrayList<TiviCategory> arrCate = new ArrayList<TiviCategory>();
					arrCate.add(TiviConfig.arrCategory.get(TiviConfig.indexTypePickTivi - 2));
					arrListResult = TiviHelper.renderArrayByCate(arrCate);	
				}
			}
		} else { // trang yeu thich
			if(strSearch.length() > 0){
				ArrayList<TiviChannel> arrSelect = TiviConfig.arrFavorite;
				ArrayList<TiviChannel> arrSearch  = returnArraySearch(strSearch, arrSelect);
				arrListResult = arrSearch;
			} else {
				// Returns the shared TiviConfig.arrFavorite itself, so changing the returned list
				// changes the favorites.
				arrListResult = TiviConfig.arrFavorite;
			}
		}
	
		return arrListResult;
	}
	
	/**
	 * Decides add or remove by comparing the button's current image with the two favorite icons
	 * through their constant states. The plain icon adds the channel at the front of arrFavorite;
	 * the focused icon removes it. Any other image changes nothing, but the file is still
	 * rewritten and both screens refreshed.
	 */
	public static void addRemoveRadioToFavorite(TiviChannel  tiviObject, ImageButton btnFavorite){
		Drawable drawablecurrent = btnFavorite.getDrawable();
		Drawable favoriteicon = MainActivity.getInstance().getResources().getDrawable(R.drawable.favoriteicon);
		Drawable favoriteiconfocus = MainActivity.getInstance().getResources().getDrawable(R.drawable.favoriteiconfocus);
		
		if(drawablecurrent.getConstantState().equals(favoriteicon.getConstantState())){
			btnFavorite.setImageDrawable(MainActivity.getInstance().getResources().getDrawable(R.drawable.favoriteiconfocus));
			tiviObject.setCheckFavorite(1);
			TiviConfig.arrFavorite.add(0, tiviObject);
		}  else if(drawablecurrent.getConstantState().equals(favoriteiconfocus.getConstantState())){
			btnFavorite.setImageDrawable(MainActivity.getInstance().getResources().getDrawable(R.drawable.favoriteicon));
			tiviObject.setCheckFavorite(0);
			// TiviChannel defines no equals, so only the very object that was added is removed.
			TiviConfig.arrFavorite.remove(tiviObject);
		}
		TiviHelper.writeArrayChannelToFile(TiviConfig.arrFavorite, TiviConfig.urlFolderApp + TiviConfig.nameFileFavorite);
		FragmentFavorite.getInstance().renderDataListView(TiviConfig.arrFavorite);
		FragmentAllChannel.getInstance().getAdapter().notifyDataSetChanged(); 
	}
	
	/**
	 * Writes each channel's ID followed by |||; for example, IDs 5 and 9 give 5|||9|||, and an
	 * empty list writes an empty string.
	 */
	public static void writeArrayChannelToFile(ArrayList<TiviChannel> arrListChannel, String strPath){
		String res = "";
		for (int i = 0; i < arrListChannel.size(); i++) {
			TiviChannel radItem = arrListChannel.get(i);
			String strID = radItem.getStrID();
			res += strID + "|||";
		}
		UtilityHelper.writeStringAsFile(res, strPath);
	}
	
	/**
	 * Wraps arrFavorite in one category with a favorites title and flattens it, so the result
	 * starts with a heading row, and each favorite's typeView becomes TYPE_CHANNEL as a side
	 * effect.
	 */
	public static ArrayList<TiviChannel> renderArrayFavorite(){
		TiviCategory tiviCate = new TiviCategory();
		tiviCate.setStrTitle("Danh Sách Yêu Thích");
		tiviCate.setArrChannel(TiviConfig.arrFavorite);
		ArrayList<TiviCategory> arr = new  ArrayList<TiviCategory>();
		arr.add(tiviCate);
		ArrayList<TiviChannel> arrFavorite = TiviHelper.renderArrayByCate(arr);
		return arrFavorite;
	}
	
	/**
	 * Reports a channel as failing by sending its ID and title as headers to a fixed endpoint, and
	 * returns the decrypted reply.
	 */
	public static String sendReport(TiviChannel rad){
		ArrayList<ObjectHeader> arrHeader = new ArrayList<ObjectHeader>();
		arrHeader.add(new ObjectHeader("User-Agent","Agent-Tivi"));
		arrHeader.add(new ObjectHeader("idchannel",rad.getStrID()));
		arrHeader.add(new ObjectHeader("namechannel",rad.getStrTitle()));
		arrHeader.add(new ObjectHeader("type","errorstationfeedback"));
		String res = UtilityHelper.getUrlFromContent("http://tvdata.example/json/taketividata.ashx", arrHeader);
		return EncryptHeler.decrytServer(res); 
	}
}
