/*
 * Retrofit interface issuing a GET to a full URL supplied on each call.
 */
package com.cynelix.core.loaders.serach;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Url;

public interface SearchService {

    @GET
    Call<SearchResponse> getSearch(@Url String url);
}
