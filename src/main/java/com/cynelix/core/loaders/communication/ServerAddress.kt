/*
 * Holds server URL templates that Gson fills from JSON through the SerializedName keys, and turns
 * them into addresses for one wallpaper. Each getter passes one template to replaceID, which puts
 * the number in place of "[ID]". getInfo first puts the default locale's language code in place of
 * "[JEZYK]".
 */
package com.cynelix.core.loaders.communication

import com.google.gson.annotations.SerializedName
import java.util.Locale

data class ServerAddress (
        @field:SerializedName("adres")
        val address: String? = null,
        @field:SerializedName("search_tips")
        val tipsAddress: String,
        @field:SerializedName("lista")
        val list: String? = null,
        @field:SerializedName("img_lista")
        val itemsList: String,
        @field:SerializedName("img_duze")
        val big: String,
        @field:SerializedName("img_pobierz")
        val download: String,
        @field:SerializedName("img_info")
        val info: String,
        @field:SerializedName("img_share")
        val share_address: String,
        @field:SerializedName("img_ustaw_na_ekranie")
        val set_address: String,
        @field:SerializedName("pring<")
        val pingMin: Int = 0,
        @field:SerializedName("ping+")
        val pingPlus: Int = 0
    ) {

    fun getThumbAddress(id: Int): String {
        return replaceID(itemsList, id)
    }

    fun getPreviewAddress(id: Int): String {
        return replaceID(big, id)
    }

    fun getInfo(id: Int): String {
        val language = Locale.getDefault().language
        // The language goes in before the ID, so "info/[JEZYK]/[ID]" with language "en" and id 42
        // becomes "info/en/42".
        return replaceID(info.replace("[JEZYK]", language), id)
    }

    fun getShareAddress(id: Int): String {
        return replaceID(share_address, id)
    }

    fun getSetAddress(id: Int): String {
        return replaceID(set_address, id)
    }

    fun getDownloadAddress(id: Int): String {
        return replaceID(download, id)
    }

    /**
     * Every occurrence is replaced, not only the first; a template without "[ID]" comes back
     * unchanged.
     */
    private fun replaceID(template: String, wallpaperId: Int): String {
        return template.replace("[ID]", wallpaperId.toString())
    }
}
