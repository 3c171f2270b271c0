package com.cynelix.wallpapers3d.actions

import android.os.Handler
import android.os.Looper
import com.cynelix.core.loaders.communication.ServerAddress
import com.cynelix.core.statics.BaseAppContext
import com.obsavo.operators.actions.ParametrizedAction
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import kotlin.concurrent.thread

/**
 * Times a GET of each server's address off the main thread and makes the fastest reachable one
 * current. A server's score is its time in ms, raised to at least pingMin, plus pingPlus; ties
 * go to the earlier server. With no reachable server the current one stays.
 */
class BestServerAction : ParametrizedAction<List<ServerAddress>> {

    override fun execute(servers: List<ServerAddress>?) {
        val candidates = servers.orEmpty()
        // No thread is started for an empty or null list.
        if (candidates.isEmpty()) return
        // A daemon thread, so a slow probe never keeps the process alive. Servers are probed one
        // after another, each allowed up to 5 s to connect and 5 s to read.
        thread(isDaemon = true) {
            val best = candidates.mapNotNull { server -> score(server)?.let { server to it } }
                    .minByOrNull { it.second }?.first
            if (best != null) {
                // Switches to the main thread before changing the server.
                Handler(Looper.getMainLooper()).post {
                    BaseAppContext.getDaggerComponent().getCurrentServerSetter().changeCurrentServer(best)
                }
            }
        }
    }

    private fun score(server: ServerAddress): Long? {
        val address = server.address
        if (address.isNullOrBlank()) return null
        return try {
            val start = System.nanoTime()
            val connection = URL(address).openConnection() as HttpURLConnection
            try {
                connection.connectTimeout = TIMEOUT_MS
                connection.readTimeout = TIMEOUT_MS
                // A non-2xx reply counts as unreachable; finally still disconnects.
                if (connection.responseCode / 100 != 2) return null
                // Reads the whole body, so the time covers the transfer and not just the headers.
                connection.inputStream.use { it.readBytes() }
            } finally {
                connection.disconnect()
            }
            val elapsed = (System.nanoTime() - start) / 1_000_000
            // For example, 40 ms with pingMin 100 and pingPlus 20 scores 120.
            maxOf(elapsed, server.pingMin.toLong()) + server.pingPlus
        } catch (e: IOException) {
            null
        }
    }

    private companion object {
        const val TIMEOUT_MS = 5_000
    }
}
