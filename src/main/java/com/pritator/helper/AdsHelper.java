/*
 * Keeps the app's ad views in one shared instance: an AdMob interstitial shown on exit, two
 * StartApp 3D banners, and a container view that can be moved between layouts. setIndestialAD
 * creates the interstitial and starts loading it. showAdInterstial displays it only once loading
 * has finished. Closing the ad requests a new one, finishes MainActivity and ends the process.
 * setShowAds needs setViewContainAD to have been called first, and setShowHideADView2ByWidthScreen
 * needs setViewAdBottom2.
 */
package com.pritator.helper;

import android.content.Context;
import android.view.View;
import android.view.ViewManager;
import android.widget.RelativeLayout;

import com.pritator.xemtivitructuyen.MainActivity;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.startapp.android.publish.banner.banner3d.Banner3D;

import vn.dalremex.xemtivi.R;

public class AdsHelper {

	static AdsHelper adsHelper;
	private InterstitialAd viewAdInvestial;
	private Banner3D viewAdBottom;
	private Banner3D viewAdBottom2;

	private View viewContainAD;
	private Boolean loadSucessBottom = false;
	private Boolean loadSuccessInvestial = false;
	private Boolean loadFirstTime = true;


	public Boolean getLoadSucessBottom() {
		return loadSucessBottom;
	}

	public void setLoadSucessBottom(Boolean loadSucessBottom) {
		this.loadSucessBottom = loadSucessBottom;
	}

	public View getViewContainAD() {
		return viewContainAD;
	}

	public void setViewContainAD(View viewContainAD) {
		this.viewContainAD = viewContainAD;
	}



	public Banner3D getViewAdBottom2() {
		return viewAdBottom2;
	}

	public void setViewAdBottom2(Banner3D viewAdBottom2) {
		this.viewAdBottom2 = viewAdBottom2;
	}

	public Banner3D getViewAdBottom() {
		return viewAdBottom;
	}

	public void setViewAdBottom(Banner3D viewAdBottom) {
		this.viewAdBottom = viewAdBottom;
	}

	public InterstitialAd getViewAdInvestial() {
		return viewAdInvestial;
	}

	public void setViewAdInvestial(InterstitialAd viewAdInvestial) {
		this.viewAdInvestial = viewAdInvestial;
	}
	public void setListenerAD(){
		if(!loadSucessBottom){
			try{
				AdRequest.Builder builder = new AdRequest.Builder();
				builder.build();
				AdRequest.Builder builder2 = new AdRequest.Builder();
				builder2.build();
			}
			catch(Exception ex){
				
			}
			
		}
		
		
	}

	/**
	 * Reads the ad unit id from string resources and requests an ad straight away, so it can be
	 * loaded by the time showAdInterstial runs.
	 */
	public void setIndestialAD(Context con) {
		this.viewAdInvestial = new InterstitialAd(con);
		viewAdInvestial.setAdUnitId(con.getResources().getString(R.string.bannerexitapp));
		requestNewInterstitial();
		// Closing the ad ends the app: after a reload is requested, MainActivity is finished and
		// System.exit stops the process with status 1.
		viewAdInvestial.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {
				requestNewInterstitial();
				MainActivity.getInstance().finish();
				System.exit(1);
				
			}
		});
	}

	private void requestNewInterstitial() {
		AdRequest adRequest = new AdRequest.Builder().build();
		viewAdInvestial.loadAd(adRequest);
	}
	/**
	 * Silently does nothing if setIndestialAD was never called or the ad has not finished loading.
	 */
	public void showAdInterstial() {
		if (viewAdInvestial != null) {
			if (viewAdInvestial.isLoaded()) {
				viewAdInvestial.show();
			}
		}
	}


	/**
	 * Creates the shared instance on the first call; every later call returns that same object.
	 */
	public static AdsHelper getInstance()
	{
		if(adsHelper == null)
			adsHelper = new AdsHelper();
		return adsHelper;
	}
	
	public void setShowAds(RelativeLayout viewContain,
			RelativeLayout innerViewContain) {

		// A view can have only one parent, and adding an attached view throws
		// IllegalStateException. The container is therefore removed from its current parent, if it
		// has one, before it is added to innerViewContain.
		ViewManager manger = (ViewManager) AdsHelper.getInstance()
				.getViewContainAD().getParent();
		if (manger != null) {
			manger.removeView(AdsHelper.getInstance().getViewContainAD());
		}
		innerViewContain.addView(AdsHelper.getInstance().getViewContainAD());
		viewContain.setVisibility(View.VISIBLE);
	}
	public void setShowHideADView2ByWidthScreen() {
		int w = MainActivity.getInstance().getResources().getDisplayMetrics().widthPixels;
		float dpWidth = UtilityHelper.convertPixelsToDp(w, MainActivity.getInstance());

		// The pixel width is first passed through UtilityHelper.convertPixelsToDp. The second
		// banner is shown at 640 or more and hidden below that.
		if (dpWidth >= 640) {
			viewAdBottom2.showBanner();
		} else {
			viewAdBottom2.hideBanner();
		}
	}
	
}
