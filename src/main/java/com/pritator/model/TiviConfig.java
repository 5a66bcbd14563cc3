/*
 * Holds process-wide static state that the helpers and screens share. It keeps the loaded
 * categories and channels, the favorites, the sources and playable URLs for the current channel,
 * and flags for the current screen and playback.
 */
package com.pritator.model;

import android.os.Environment;

import io.vov.vitamio.widget.VideoView;

import java.util.ArrayList;

public class TiviConfig {
	public static ArrayList<TiviCategory> arrCategory = new ArrayList<TiviCategory>();
	public static ArrayList<TiviChannel> arrChannel = new ArrayList<TiviChannel>();
	public static ArrayList<TiviChannel> arrChannelSelect = new ArrayList<TiviChannel>();
	public static ArrayList<TiviChannel> arrFavorite = new ArrayList<TiviChannel>();
	public static String keyHash = "";
	public static String keyHashMD5 = "";
	public static int indexTypeFragment = 0; // 0:la trang chu, 1 la trang yeu thich
	/**
	 * Values from 2 up pick a single category: searchTiviChannel reads arrCategory at this value
	 * minus 2, so 3 means the second category.
	 */
	public static int indexTypePickTivi = 1; // 1 la tat ca kenh
	public static Boolean isGettingURL = false;
	public static Boolean isDownloading = true;
	public static String urlAPP = "https://play.google.com/store/apps/details?id=vn.dalremex.xemtivi";
	public static ArrayList<TiviSource> arrSource = new ArrayList<TiviSource>();
	public static ArrayList<String> arrChannelCanPlay = new ArrayList<String>();
	/**
	 * Index into arrSource that getURLPlay resolves; getUrlFromServer resets it to 0.
	 */
	public static int indexChannel = 0;
	public static String urlPlay = "";
	public static Boolean isPlaying = false;
	public static TiviChannel tiviSelected;
	public static Boolean isInDetail = false;
	public static VideoView videoView;
	/**
	 * Computed once, when the class loads, from the external storage directory; the favorites file
	 * is written here.
	 */
	public static String urlFolderApp = Environment.getExternalStorageDirectory().getAbsoluteFile() + "/" + "XemTivi" + "/";
	public static String nameFileFavorite = "favorite.txt";
}
