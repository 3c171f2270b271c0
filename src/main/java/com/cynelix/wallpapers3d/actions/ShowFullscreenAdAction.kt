/*
 * Shows an interstitial ad before or after a wallpaper operation when the ads configuration asks
 * for it, then passes the same ActionValues to the callback given in the constructor. An ad is
 * requested at construction and again after each close, so one can be ready for the next call.
 * execute stores its argument in paramHolder because the ad closes asynchronously and the close
 * listener needs those values to finish the call.
 */
package com.cynelix.wallpapers3d.actions

import android.app.Activity

import com.cynelix.core.models.EDownloadAdOption
import com.cynelix.core.statics.BaseAppContext
import com.cynelix.wallpapers3d.R
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.InterstitialAd
import com.obsavo.operators.actions.ParametrizedAction
import com.obsavo.operators.values.ValueHolder
import com.obsavo.wallpaper_support.ads.AdsUtils
import com.obsavo.wallpaper_support.helpers.WallpaperOption.*

@Deprecated(message = "Wykorzyać bazową implementację")
class ShowFullscreenAdAction(private val activity: Activity,
                             private val action: (ActionValues) -> Unit) : ParametrizedAction<ActionValues> {
    private val mInterstitialAd: InterstitialAd = InterstitialAd(activity)
    private val paramHolder: ValueHolder<ActionValues> = ValueHolder()

    init {
        mInterstitialAd.adUnitId = activity.getString(R.string.full_ad_unit_id)
        mInterstitialAd.adListener = (object : AdListener() {
            // Reloading before the result is returned prepares the next ad; the callback then gets
            // the values saved by the most recent execute.
            override fun onAdClosed() {
                load()
                returnResult(paramHolder.value)
            }
        })
        load()
    }

    private fun returnResult(param: ActionValues) {
        action(param)
    }

    override fun execute(caller: ActionValues) {
        paramHolder.value = caller
        if (shouldBeShowed(caller))
            // When the ad is not loaded yet or the activity is finishing, the ad is skipped rather
            // than waited for; a load that failed is tried again for the next call.
            if (mInterstitialAd.isLoaded &&
                    !activity.isFinishing) {
                mInterstitialAd.show()
            } else {
                load()
                returnResult(caller)
            }
        else returnResult(caller)
    }

    // Called from init, from the close listener, and from execute when no ad is ready to show.
    private fun load() {
        if (!mInterstitialAd.isLoaded &&
                !activity.isFinishing) {
            mInterstitialAd.loadAd(AdsUtils.createRequest().build())
        }
    }

    // A null parameter never shows an ad; otherwise the answer comes from the ads config provider
    // flags. For DOWNLOAD, SHARE and GO_TO_SET only the BEFORE state can show an ad. The three set
    // types choose between the before and after set-wallpaper flags, and any other type throws.
    private fun shouldBeShowed(param: ActionValues?): Boolean {
        if (param == null) return false
        val provider = BaseAppContext.getDaggerComponent().getAdsConfigProvider()
        val (_, type, _, adState) = param
        return when (type) {
            DOWNLOAD -> {
                adState == EDownloadAdOption.BEFORE && provider.adsOnDownload
            }
            SET_ON_LOCKSCREEN -> {
                if (adState == EDownloadAdOption.BEFORE)
                    provider.adsOnSetWallpaper
                else
                    provider.adsOnSetAfterWallpaper
            }
            SET_BY_SYSTEM_INTENT -> {
                if (adState == EDownloadAdOption.BEFORE)
                    provider.adsOnSetWallpaper
                else
                    provider.adsOnSetAfterWallpaper
            }
            SHARE -> {
                adState == EDownloadAdOption.BEFORE && provider.adsOnShare
            }
            GO_TO_SET -> {
                adState == EDownloadAdOption.BEFORE && provider.adAfterBird
            }
            SET_WALLPAPER -> {
                if (adState == EDownloadAdOption.BEFORE)
                    provider.adsOnSetWallpaper
                else
                    provider.adsOnSetAfterWallpaper
            }
            else -> throw RuntimeException("Unsupported type $type")
        }
    }

}
