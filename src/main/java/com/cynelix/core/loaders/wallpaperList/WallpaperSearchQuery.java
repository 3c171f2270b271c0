/*
 * Sends a search phrase to search.php, adding the device language and the app's current category
 * at call time; the phrase itself is the query's request type.
 */
package com.cynelix.core.loaders.wallpaperList;

import com.cynelix.core.loaders.WallpapersBaseQuery;
import com.cynelix.core.loaders.server.ServersService;
import com.cynelix.core.statics.BaseAppContext;
import com.obsavo.operators.callbacks.ActionCallback;

import java.util.Locale;

import pl.obsavo.network.NetworkFailure;
import pl.obsavo.network.experimental.QueryDefinition;

import retrofit2.Call;

public class WallpaperSearchQuery extends WallpapersBaseQuery<String, WallpaperSearchResponse, ServersService> {

    private WallpaperSearchQuery(ActionCallback<WallpaperSearchResponse, NetworkFailure> callback) {
        super(ServersService.class, callback);
    }

    public static QueryDefinition<String, ServersService, WallpaperSearchResponse> getDefinition() {
        return new QueryDefinition<>(WallpaperSearchQuery::new);
    }

    @Override
    protected Call<WallpaperSearchResponse> getServiceCall(ServersService service, String searchPhrase) {
        // Locale.getLanguage gives the lowercase language code, so the phrase "cats" on an English
        // device sends q=cats, jezyk=en and the category id as app.
        return service.searchWallpapers(searchPhrase, Locale.getDefault().getLanguage(), BaseAppContext.getCategoryId());
    }
}
