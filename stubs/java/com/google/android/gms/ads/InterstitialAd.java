// Stand-in for Google Mobile Ads (play-services-ads 19), which no registry here serves: a plain
// stand-in for the ad service; no ad ever loads.
package com.google.android.gms.ads;

import android.content.Context;

/** Full-screen ad; never loaded, so show() does nothing. */
public final class InterstitialAd {
    private String adUnitId;
    private AdListener adListener;

    public InterstitialAd(Context context) {
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public AdListener getAdListener() {
        return adListener;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public boolean isLoaded() {
        return false;
    }

    /**
     * Unlike the SDK, this never fetches an ad or notifies the listener.
     */
    public void loadAd(AdRequest request) {
    }

    public void show() {
    }
}
