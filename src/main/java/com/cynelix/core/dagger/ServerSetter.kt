package com.cynelix.core.dagger

import com.cynelix.core.loaders.communication.SResponse
import com.cynelix.core.loaders.communication.ServerAddress

/**
 * Write side of the server configuration.
 */
interface ServerSetter {

    /** Takes the default server and the addresses from a server.php response. */
    fun setServers(response: SResponse)

    /**
     * Makes the server current; BestServerAction calls this on the main thread.
     */
    fun changeCurrentServer(server: ServerAddress)
}
