// Stand-in for Google Mobile Ads (play-services-ads 19), which no registry here serves: a plain
// stand-in for the ad service; no ad ever loads.
package com.google.android.gms.ads;

import android.content.Context;

/** SDK set-up; nothing to set up here. */
public final class MobileAds {
    private MobileAds() {
    }

    /**
     * Both arguments are ignored, unlike the SDK.
     */
    public static void initialize(Context context, String applicationId) {
    }
}
