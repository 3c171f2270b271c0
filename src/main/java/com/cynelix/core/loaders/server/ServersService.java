/*
 * Retrofit endpoints, resolved against the base URL, for fetching the server list and searching
 * wallpapers by phrase.
 */
package com.cynelix.core.loaders.server;

import com.cynelix.core.loaders.communication.SResponse;
import com.cynelix.core.loaders.wallpaperList.WallpaperSearchResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface ServersService {

    /**
     * Each parameter becomes a query-string pair, e.g. app=3&x=1080&y=1920&ppi=420&jezyk=en;
     * Retrofit leaves out a null String value.
     */
    @GET("server.php")
    public Call<SResponse> getServers(@Query("app") int category, @Query("x") int x,
                                             @Query("y") int y, @Query("ppi") int ppi, @Query("jezyk") String language);

    @GET("search.php")
    public Call<WallpaperSearchResponse> searchWallpapers(@Query("q") String search,
                                                          @Query("jezyk") String language, @Query("app") int category);
}
