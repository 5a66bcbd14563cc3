/*
 * Displays TiviChannel entries in a ListView fragment built the same way as FragmentAllChannel,
 * except that it starts no download. getInstance hands out one shared instance. The first
 * onCreateView inflates the layout and binds arr; later calls return that cached view. After that,
 * the rows change only when other code calls renderDataListView with a list. Calling setArr alone
 * does not rebind the ListView.
 */
package com.lansatro.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pritator.adapter.AdapterTiviChannel;
import com.pritator.model.TiviChannel;

import java.util.ArrayList;

import vn.dalremex.xemtivi.R;

public class FragmentFavorite extends Fragment{


	/**
	 * A static field, so every getInstance call returns the same object with its state.
	 */
	public static FragmentFavorite myFragment;
	private AdapterTiviChannel adapter;
	/**
	 * Bound on the first onCreateView, so it shows whatever this list holds at that point,
	 * possibly nothing.
	 */
	private ArrayList<TiviChannel> arr = new ArrayList<TiviChannel>();
	private ArrayList<TiviChannel> arrFilter = new ArrayList<TiviChannel>();
	private Boolean isSearching = false;
	private Boolean isDownloading = true;
	private android.widget.ListView lst = null;
	/**
	 * Ensures the layout is inflated and bound only once per instance.
	 */
	private Boolean isDownloadFirstTime = true;
	private View viewRender ;
	
	public AdapterTiviChannel getAdapter() {
		return adapter;
	}

	public void setAdapter(AdapterTiviChannel adapter) {
		this.adapter = adapter;
	}

	public ArrayList<TiviChannel> getArr() {
		return arr;
	}

	public void setArr(ArrayList<TiviChannel> arr) {
		this.arr = arr;
	}

	public ArrayList<TiviChannel> getArrFilter() {
		return arrFilter;
	}

	public void setArrFilter(ArrayList<TiviChannel> arrFilter) {
		this.arrFilter = arrFilter;
	}

	public Boolean getIsSearching() {
		return isSearching;
	}

	public void setIsSearching(Boolean isSearching) {
		this.isSearching = isSearching;
	}

	public Boolean getIsDownloading() {
		return isDownloading;
	}

	public void setIsDownloading(Boolean isDownloading) {
		this.isDownloading = isDownloading;
	}

	public android.widget.ListView getLst() {
		return lst;
	}

	public void setLst(android.widget.ListView lst) {
		this.lst = lst;
	}

	public Boolean getIsDownloadFirstTime() {
		return isDownloadFirstTime;
	}

	public void setIsDownloadFirstTime(Boolean isDownloadFirstTime) {
		this.isDownloadFirstTime = isDownloadFirstTime;
	}

	public View getViewRender() {
		return viewRender;
	}

	public void setViewRender(View viewRender) {
		this.viewRender = viewRender;
	}

	@Override
	public void onResume() 
	{
		Log.v("onResume", "OnResume");
		super.onResume();
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		Log.v("onCreate", "OnCreate");
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		Log.v("onCreateView", "OnCreateView");
		// On later calls the inflated view is reused and arr is not rebound.
		if(this.isDownloadFirstTime == true)
		{
			viewRender = inflater.inflate(R.layout.layout_listview, container, false);
			this.lst = (android.widget.ListView)viewRender.findViewById(R.id.listview);
			this.isDownloadFirstTime = false;
			this.isDownloading = true;
			// No load is started here, so filling the list depends on other code calling
			// renderDataListView.
			renderDataListView(this.arr);
		}
		return viewRender;
	}
	
	
	/**
	 * Creates the instance only when the static field is still null.
	 */
	public static FragmentFavorite getInstance() 
	{
		if (myFragment == null) {
			myFragment = new FragmentFavorite();
		}
		return myFragment;
	}
	
	/**
	 * Builds a fresh adapter over the given list on each call; a null list leaves the current
	 * adapter untouched.
	 */
	public void renderDataListView(ArrayList<TiviChannel> arrSelect)
	{
		if(arrSelect != null)
		{
			adapter = new AdapterTiviChannel(getActivity(), arrSelect);
			// Before the first onCreateView, lst is null, so the adapter is stored but not
			// attached.
			if(lst != null && adapter != null)
				lst.setAdapter(adapter);
		}
	}
}
