/*
 * Wraps a server query that takes a String and returns a list of Response items. The base query
 * class gets the service interface and the callback. getServiceCall turns the String into the
 * Retrofit call. getDefinition supplies a factory that builds a new query for each callback.
 */
package com.cynelix.core.loaders.onexit

import com.cynelix.core.loaders.WallpapersBaseQuery
import com.obsavo.operators.callbacks.ActionCallback
import com.obsavo.operators.creators.ParametrizedCreator
import pl.obsavo.network.NetworkFailure
import pl.obsavo.network.ServerQuery
import pl.obsavo.network.experimental.QueryDefinition
import retrofit2.Call

class OnExitQuery (
        callback: ActionCallback<List<Response>, NetworkFailure>
) : WallpapersBaseQuery<String, List<Response>, OnExitQueryService> (
        OnExitQueryService::class.java,
        callback) {

    /**
     * The String parameter is passed unchanged to getExitMessage, and the resulting Call is
     * returned without being executed here.
     */
    override fun getServiceCall(service: OnExitQueryService, param: String): Call<List<Response>> {
        return service.getExitMessage(param)
    }

    companion object {

        @JvmStatic
        fun getDefinition() : QueryDefinition<String, OnExitQueryService, List<Response>> {
            // Each create call builds a fresh OnExitQuery bound to the callback it receives, so no
            // two callers share a query instance.
            return QueryDefinition(object : ParametrizedCreator<ServerQuery<String, List<Response>, OnExitQueryService>, ActionCallback<List<Response>, NetworkFailure>> {
                override fun create(parameter: ActionCallback<List<Response>, NetworkFailure>): ServerQuery<String, List<Response>, OnExitQueryService> {
                    return OnExitQuery (parameter)
                }
            })
        }
    }
}
