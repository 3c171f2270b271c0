/*
 * Maps a GET on server.php to an SResponse call, sending app, x, y, ppi and jezyk as query
 * parameters.
 */
package com.cynelix.core.loaders.communication

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

interface ConfigService {

    @GET("server.php")
    fun getServers(@Query(value = "app") appId: Int, @Query(value = "x") x: Int, @Query(value = "y") y: Int, @Query(value = "ppi") ppi: Int, @Query(value = "jezyk") language: String): Call<SResponse>
}
