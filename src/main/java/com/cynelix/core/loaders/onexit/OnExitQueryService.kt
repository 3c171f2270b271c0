package com.cynelix.core.loaders.onexit

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Url

/**
 * Fetches the exit suggestions from a full URL (the exit address with its placeholders filled).
 */
interface OnExitQueryService {

    @GET
    fun getExitMessage(@Url url: String): Call<List<Response>>
}
