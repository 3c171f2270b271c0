/*
 * Holds the ad-display flags and the preview count, with defaults until setAdsConfig copies every
 * value from an AdsConfiguration. Most fields can only change through that call.
 * adsOnSetWallpaper, adsOnSetAfterWallpaper and adAfterBird stay publicly writable, so other code
 * can overwrite them later.
 */
package com.cynelix.core.dagger

import com.cynelix.core.loaders.communication.AdsConfiguration

class AdsConfigProvider : AdsConfigSetter {

    var adsOnList = false
        private set

    var adsOnDownload = true
        private set

    var adsOnShare = true
        private set

    var adsOnSetWallpaper = true

    var adsOnSetAfterWallpaper = true

    var adAfterBird = true

    var adsOnPreviewCount = 30
        private set

    var adsOnPreview = true
        private set

    override fun setAdsConfig(response: AdsConfiguration) {
        adsOnDownload = response.adsOnDownload()
        adsOnShare = response.adsOnShare()
        adsOnSetWallpaper = response.adsOnSetWallpaper()
        adsOnSetAfterWallpaper = response.adsOnSetAfterWallpaper()
        adsOnPreview = response.adsOnPreview()
        adsOnPreviewCount = response.adsOnPreviewCount()
        adsOnList = response.adsOnList()
        // The bird flag is read from adsOnBirdClicked, the only field whose source name differs.
        adAfterBird = response.adsOnBirdClicked()
    }
}
