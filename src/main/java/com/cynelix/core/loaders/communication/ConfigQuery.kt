/*
 * Builds the query that fetches server configuration. getDefinition wraps a creator that makes one
 * ConfigQuery for each callback it is given. getServiceCall turns a ServerRequest into a
 * ConfigService.getServers call that yields SResponse.
 */
package com.cynelix.core.loaders.communication

import com.cynelix.core.loaders.WallpapersBaseQuery
import com.cynelix.core.loaders.server.ServerRequest
import com.obsavo.operators.callbacks.ActionCallback
import com.obsavo.operators.creators.ParametrizedCreator
import java.util.Locale
import pl.obsavo.network.NetworkFailure
import pl.obsavo.network.ServerQuery
import pl.obsavo.network.experimental.QueryDefinition
import retrofit2.Call

/**
 * The constructor is private, so instances come only from the creator in getDefinition.
 */
class ConfigQuery private constructor(callback: ActionCallback<SResponse, NetworkFailure>)
    : WallpapersBaseQuery<ServerRequest, SResponse, ConfigService>(ConfigService::class.java, callback) {

    companion object {

        @JvmStatic
        fun getDefinition() = QueryDefinition<ServerRequest, ConfigService, SResponse>(object : ParametrizedCreator<ServerQuery<ServerRequest, SResponse, ConfigService>, ActionCallback<SResponse, NetworkFailure>> {
            override fun create(callback: ActionCallback<SResponse, NetworkFailure>) = ConfigQuery(callback)
        })

    }


    override fun getServiceCall(service: ConfigService, param: ServerRequest): Call<SResponse> {
        // The language is read from the default locale when the call is built, not taken from the
        // request.
        return with(param) { service.getServers(appId, x, y, ppi, Locale.getDefault().language) }
    }
}
