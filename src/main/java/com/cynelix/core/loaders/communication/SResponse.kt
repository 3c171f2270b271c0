/*
 * Holds the parsed reply of the server configuration request. Gson fills the private fields by
 * their JSON keys, and the getters turn absent or null values into fallbacks, so callers always
 * get non-null strings and lists. The wallpaper lists and ad flags are read through the
 * WallpaperListsProvider and AdsConfiguration interfaces.
 */
package com.cynelix.core.loaders.communication

import com.google.gson.annotations.SerializedName

/**
 * Gson model of server.php: the servers and addresses, the wallpaper lists and the ad flags (strings
 * "true"/"false"). Keys the reply lacks keep the defaults below.
 */
class SResponse : AdsConfiguration, WallpaperListsProvider {

    @SerializedName("serwer")
    private val server: ServerAddress? = null

    @SerializedName("serwery")
    private val servers: List<ServerAddress>? = null

    @SerializedName("przekierowanie")
    private val redirect: String? = ""

    @SerializedName("wejscie")
    private val enterAddress: String? = ""

    @SerializedName("wyjscie")
    private val exitAddress: String? = ""

    /**
     * "tak" is the value used when the reply has no such key. getScrollLeftRight returns it again
     * when the key is sent as JSON null.
     */
    @SerializedName("przewijanie")
    private val scrollLeftRight: String? = "tak"

    @SerializedName("lista_nowe")
    override val listNew: String? = null

    @SerializedName("kadry_nowe")
    override val framesNew: String? = null

    @SerializedName("lista_polubione")
    override val listLike: String? = null

    @SerializedName("kadry_polubione")
    override val framesLike: String? = null

    @SerializedName("lista_pobrane")
    override val listDownload: String? = null

    @SerializedName("kadry_pobrane")
    override val framesDownload: String? = null

    @SerializedName("reklama_lista")
    override val adOnList: String = "false"

    @SerializedName("reklama_podglad")
    override val adsOnPreview: String = "true"

    /**
     * The count stays a string. The default "30" applies only when the key is missing.
     */
    @SerializedName("reklama_podglad_ilosc")
    override val adsOnPreviewCount: String = "30"

    @SerializedName("reklama_pobierz")
    override val adOnDownload: String = "true"

    @SerializedName("reklama_ustaw")
    override val adOnSet: String = "true"

    @SerializedName("reklama_po_ustaw")
    override val adOnSetAfter: String = "true"

    @SerializedName("reklama_udostepnij")
    override val adOnShare: String = "true"

    @SerializedName("reklama_ptak")
    override val adAfterBird: String = "true"

    /** Throws IllegalStateException when the reply has no "serwer". */
    fun getDefaultServer(): ServerAddress = checkNotNull(server) { "server.php reply without \"serwer\"" }

    /**
     * A key sent as JSON null replaces the initializer's "" with null when Gson sets the field, so
     * these getters map null back to "".
     */
    fun getRedirect(): String = redirect ?: ""

    fun getEnterAddress(): String = enterAddress ?: ""

    fun getExitAddress(): String = exitAddress ?: ""

    fun getScrollLeftRight(): String = scrollLeftRight ?: "tak"

    /**
     * Returns an empty list, not null, when "serwery" is missing or null, so callers can iterate
     * without a check.
     */
    fun getAlternativeServers(): List<ServerAddress> = servers ?: emptyList()
}
