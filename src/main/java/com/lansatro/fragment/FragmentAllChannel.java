/*
 * Displays TiviChannel entries in a ListView fragment and starts a channel download the first time
 * its view is built. getInstance hands out one shared instance. On its first run, onCreateView
 * inflates the layout, binds the current arr through renderDataListView and launches
 * AsynctaskGetTiviChannel; later runs return the cached view unchanged. The public setters let
 * other code swap the lists, and renderDataListView rebinds the ListView to whichever list it is
 * given.
 */
package com.lansatro.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pritator.adapter.AdapterTiviChannel;
import com.pritator.asynctask.AsynctaskGetTiviChannel;
import com.pritator.model.TiviChannel;

import java.util.ArrayList;

import vn.dalremex.xemtivi.R;

public class FragmentAllChannel extends Fragment{


	/**
	 * Held in a static field, so every getInstance call returns the same object, together with its
	 * lists and cached view.
	 */
	public static FragmentAllChannel myFragment;
	private AdapterTiviChannel adapter;
	/**
	 * Starts empty, so the first bind shows no rows until other code supplies data and calls
	 * renderDataListView.
	 */
	private ArrayList<TiviChannel> arr = new ArrayList<TiviChannel>();
	private ArrayList<TiviChannel> arrFilter = new ArrayList<TiviChannel>();
	private Boolean isSearching = false;
	private Boolean isDownloading = true;
	private android.widget.ListView lst = null;
	/**
	 * Gates onCreateView so that inflation, binding and the download run once per instance.
	 */
	private Boolean isDownloadFirstTime = true;
	/**
	 * Inflated once and returned again by later onCreateView calls.
	 */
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
		// When the flag is already false, this block is skipped and the earlier viewRender is
		// returned as is.
		if(this.isDownloadFirstTime == true)
		{
			viewRender = inflater.inflate(R.layout.layout_listview, container, false);
			this.lst = (android.widget.ListView)viewRender.findViewById(R.id.listview);
			this.isDownloadFirstTime = false;
			this.isDownloading = true;
			// Gives the ListView an adapter over the current, possibly empty, arr before the
			// download begins.
			renderDataListView(this.arr);
			renderData();
		}
		
		return viewRender;
	}
	
	
	/**
	 * Creates the instance only when the static field is still null.
	 */
	public static FragmentAllChannel getInstance() 
	{
		if (myFragment == null) {
			myFragment = new FragmentAllChannel();
		}
		return myFragment;
	}
	
	private void renderData()
	{
		// getActivity supplies the task's context, so this call relies on the fragment being
		// attached.
		AsynctaskGetTiviChannel async = new AsynctaskGetTiviChannel(getActivity());
		async.execute();
	}
	
	public void renderDataListView(ArrayList<TiviChannel> arrSelect)
	{
		// A null list leaves the existing adapter in place.
		if(arrSelect != null)
		{
			adapter = new AdapterTiviChannel(getActivity(), arrSelect);
			// If the ListView has not been found yet, the new adapter is kept in the field but not
			// shown.
			if(adapter != null && this.lst != null)
				this.lst.setAdapter(adapter);
		}
	}
}
