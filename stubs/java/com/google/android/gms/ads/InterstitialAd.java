/*
 * Stand-in for Google's interstitial ad. It never loads an ad, so isLoaded stays false and show
 * has nothing to show.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    /** No effect: no ad is ever loaded for any unit. */
    public void setAdUnitId(String adUnitId) {
    }

    /** Not called back: with no ad loaded, none is shown or closed. */
    public void setAdListener(AdListener adListener) {
    }

    public void loadAd(AdRequest request) {
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
