package com.cynelix.core.dagger

import com.cynelix.core.loaders.communication.ServerAddress

/**
 * Read side of the server configuration: the current media server and the redirect, enter and exit
 * addresses.
 */
interface ServerProvider {

    /**
     * The server that share, set, download and info addresses are built from.
     */
    val currentServer: ServerAddress

    val redirect: String

    val enterAddress: String

    val exitAddress: String

    /** Thumbnail base of the current server, to which WallpaperEntry.photo is appended. */
    val list: String?
        get() = currentServer.list
}
