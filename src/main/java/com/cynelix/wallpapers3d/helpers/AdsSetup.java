/*
 * Prepares an AdView: it builds a request through AdsUtils, hides the view if an ad fails to load,
 * and asks the given matcher whether the app's ads config allows ads. When allowed, the view is
 * shown and the ad loaded half a second later; otherwise the view is hidden at once.
 */
package com.cynelix.wallpapers3d.helpers;

import android.os.Handler;
import android.view.View;

import com.cynelix.core.dagger.AdsConfigProvider;
import com.cynelix.core.statics.BaseAppContext;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.obsavo.operators.matchers.Matcher;
import com.obsavo.operators.setups.Setup;
import com.obsavo.wallpaper_support.ads.AdsUtils;

public class AdsSetup implements Setup<AdView> {

    /**
     * Decides from the app-wide ads config whether this view shows ads.
     */
    private final Matcher<AdsConfigProvider> adsMatcher;

    public AdsSetup(Matcher<AdsConfigProvider> adsMatcher) {
        this.adsMatcher = adsMatcher;
    }

    @Override
    public void setup(AdView adView) {
        final AdsConfigProvider adsConfigProvider = BaseAppContext.getDaggerComponent().getAdsConfigProvider();
        final AdRequest adRequest = AdsUtils.INSTANCE.createRequest()
                .build();
        // The failure listener is set before any load starts, so a failed request hides the view.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                adView.setVisibility(View.GONE);
            }
        });
        if (adsMatcher.match(adsConfigProvider)) {
            // A Handler built without a looper uses the calling thread's looper, so setup has to
            // run on a thread that has one, normally the main thread.
            new Handler().postDelayed(() -> {
                adView.setVisibility(View.VISIBLE);
                adView.loadAd(adRequest);
            }, 500);
        } else {
            adView.setVisibility(View.GONE);
        }
    }
}
