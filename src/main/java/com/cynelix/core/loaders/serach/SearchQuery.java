/*
 * Fetches a SearchResponse from the address the current server reports through getTipsAddress,
 * with each instance built by the query framework.
 */
package com.cynelix.core.loaders.serach;

import com.cynelix.core.loaders.WallpapersBaseQuery;
import com.cynelix.core.statics.BaseAppContext;
import com.obsavo.operators.callbacks.ActionCallback;

import pl.obsavo.network.NetworkFailure;
import pl.obsavo.network.experimental.QueryDefinition;

import retrofit2.Call;

public class SearchQuery extends WallpapersBaseQuery<SearchRequest, SearchResponse, SearchService> {

    private SearchQuery(ActionCallback<SearchResponse, NetworkFailure> callback) {
        super(SearchService.class, callback);
    }

    /**
     * The private constructor is handed over as a factory, so instances exist only through this
     * definition and receive the builder's callback.
     */
    public static QueryDefinition<SearchRequest, SearchService, SearchResponse> getDefinition() {
        return new QueryDefinition<>(SearchQuery::new);
    }

    @Override
    protected Call<SearchResponse> getServiceCall(SearchService service, SearchRequest request) {
        return service.getSearch(BaseAppContext.getDaggerComponent().getCurrentServer().getCurrentServer().getTipsAddress());
    }
}
