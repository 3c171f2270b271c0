// Stand-in for Google Mobile Ads (play-services-ads 19), which no registry here serves: a plain
// stand-in for the ad service; no ad ever loads.
package com.google.android.gms.ads;

/** A request for one ad; carries nothing. */
public final class AdRequest {
    /** Code reported when no ad is available. */
    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
