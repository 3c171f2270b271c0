package com.obsavo.wallpaper_support.ads

import android.content.Context
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.MobileAds

/**
 * Entry point to the ad service: set up once per app, then one request builder per ad load.
 */
object AdsUtils {

    fun initialize(context: Context, id: String) = MobileAds.initialize(context, id)

    /**
     * A fresh builder is made on each call, so requests share no settings.
     */
    fun createRequest(): AdRequest.Builder = AdRequest.Builder()
}
