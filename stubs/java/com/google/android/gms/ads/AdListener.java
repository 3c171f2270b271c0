// Stand-in for Google Mobile Ads (play-services-ads 19), which no registry here serves: a plain
// stand-in for the ad service; no ad ever loads.
package com.google.android.gms.ads;

/** Receives ad events; every method does nothing unless overridden. */
public abstract class AdListener {
    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLoaded() {
    }
}
