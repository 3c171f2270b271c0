/*
 * Keeps the active server address and related URLs, starting from built-in defaults until
 * setServers copies them from a response. changeCurrentServer swaps only the server and leaves the
 * redirect, enter, exit and scroll values untouched.
 */
package com.cynelix.core.dagger

import com.cynelix.core.loaders.communication.SResponse
import com.cynelix.core.loaders.communication.ServerAddress

class CurrentServerProvider : ServerSetter,ServerProvider {

    /**
     * The templates keep their [ID] and [JEZYK] placeholders unfilled here, and both numeric
     * arguments start at 0.
     */
    override var currentServer: ServerAddress = ServerAddress(
            "media.example",
            "https://media.example/android_v2/search_tips/1.html",
            "",
            "https://media.example/jpeg/lista/[ID].jpg",
            "https://media.example/jpeg/1080p/[ID].jpg",
            "https://media.example/jpeg/1080p/[ID].jpg",
            "https://media.example/android_v2/info.php?id=[ID]&jezyk=[JEZYK]",
            "https://media.example/jpeg/1080p/[ID].jpg",
            "https://media.example/jpeg/1080p/[ID].jpg",
            0,
            0)
        private set

    /**
     * Unlike the other values, this one is not an override, so it is reachable only through the
     * concrete type.
     */
    var scrollLeftRight: String = "tak"
        private set

    override var redirect: String = ""
        private set

    override var enterAddress: String = ""
        private set

    /**
     * The backslash escapes the dollar sign, so $app stays literal text instead of becoming Kotlin
     * string interpolation.
     */
    override var exitAddress: String = "https://media.example/android_v2/wyjdz.php?app=\$app&gid=[GID]&licz=[LICZ]&jezyk=[JEZYK]"
        private set

    override fun setServers(response: SResponse) {
        currentServer = response.getDefaultServer()
        redirect = response.getRedirect()
        enterAddress = response.getEnterAddress()
        exitAddress = response.getExitAddress()
        scrollLeftRight = response.getScrollLeftRight()
    }

    override fun changeCurrentServer(server: ServerAddress) {
        currentServer = server
    }
}
