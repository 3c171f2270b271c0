/*
 * Wraps ad settings that arrive as strings: each ads... function returns true only when its string
 * equals "true" in any letter case, so any other text means false.
 */
package com.cynelix.core.loaders.communication

interface AdsConfiguration {

    fun adsOnBirdClicked() = adAfterBird.toLowerCase() == "true"

    fun adsOnList() = adOnList.toLowerCase() == "true"

    fun adsOnPreview() = adsOnPreview.toLowerCase() == "true"

    fun adsOnDownload() = adOnDownload.toLowerCase() == "true"

    fun adsOnSetWallpaper() = adOnSet.toLowerCase() == "true"

    fun adsOnSetAfterWallpaper() = adOnSetAfter.toLowerCase() == "true"

    fun adsOnShare() = adOnShare.toLowerCase() == "true"

    /**
     * Parses the count with toInt, so a non-numeric string throws NumberFormatException rather
     * than falling back to a default.
     */
    fun adsOnPreviewCount() = adsOnPreviewCount.toInt()

    val adOnList: String
    val adsOnPreviewCount: String
    val adsOnPreview: String
    val adOnDownload: String
    val adOnSet: String
    val adOnSetAfter: String
    val adOnShare: String
    val adAfterBird: String

}
