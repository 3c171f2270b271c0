/*
 * Sends one favourite change as a GET to statystyki.php. The query definition creates each
 * instance around a callback. The base query then calls getServiceCall with a StatisticsParam to
 * build the Retrofit call, whose reply parses into BaseResponse.
 */
package com.cynelix.core.loaders.statistics;

import com.cynelix.core.loaders.WallpapersBaseQuery;
import com.cynelix.core.ping.BaseResponse;
import com.cynelix.core.statics.BaseAppContext;
import com.obsavo.operators.callbacks.ActionCallback;

import pl.obsavo.network.NetworkFailure;
import pl.obsavo.network.experimental.QueryDefinition;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Reports a favourite change to statystyki.php (ulubione 1 = marked, 0 = unmarked) with the app's
 * category id.
 */
public class FavouriteStatisticsQuery extends WallpapersBaseQuery<StatisticsParam, BaseResponse, FavouriteStatisticsQuery.StatisticsService> {

    public interface StatisticsService {
        @GET("statystyki.php")
        Call<BaseResponse> sendFavourite(@Query("id") int itemId, @Query("ulubione") int favourite, @Query("app") int appId);
    }

    private FavouriteStatisticsQuery(ActionCallback<BaseResponse, NetworkFailure> callback) {
        super(StatisticsService.class, callback);
    }

    public static QueryDefinition<StatisticsParam, StatisticsService, BaseResponse> getDefinition() {
        // The constructor is private, so this constructor reference is the only way to create the
        // query.
        return new QueryDefinition<>(FavouriteStatisticsQuery::new);
    }

    @Override
    protected Call<BaseResponse> getServiceCall(StatisticsService service, StatisticsParam param) {
        // The Boolean becomes 1 or 0 because the endpoint takes an int. The app parameter is the
        // category id read from BaseAppContext at call time.
        return service.sendFavourite(param.getItemId(), param.getFavourite() ? 1 : 0, BaseAppContext.getCategoryId());
    }
}
