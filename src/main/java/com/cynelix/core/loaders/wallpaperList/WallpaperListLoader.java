/*
 * Produces the wallpaper list for one screen and chooses the source by list type. Favourites come
 * from WallpaperFavoriteStateManager, searches go through a prebuilt network query, and the other
 * types are read from the provider shared through WallpapersLoader. Results and failures always
 * reach the callback given to the constructor, and failures carry null. Provider loads are retried
 * once before failing.
 */
package com.cynelix.core.loaders.wallpaperList;

import android.content.Context;

import com.cynelix.core.WallpaperFavoriteStateManager;
import com.cynelix.core.dagger.WallpapersProvider;
import com.cynelix.core.models.EListType;
import com.cynelix.core.models.WallpaperEntry;
import com.obsavo.operators.actions.ParametrizedAction;
import com.obsavo.operators.callbacks.ActionCallback;
import com.obsavo.operators.callbacks.ResponseCallback;
import com.obsavo.operators.loaders.Loader;

import java.util.ArrayList;
import java.util.List;

import pl.obsavo.network.NetworkFailure;
import pl.obsavo.network.experimental.builder.OperationBuilderImpl;

public class WallpaperListLoader implements Loader<List<WallpaperEntry>, WallpaperListParam> {

    private final ActionCallback<List<WallpaperEntry>, Void> callback;
    private final Context context;
    /**
     * Built once in the constructor and reused for every search; a result is reduced to its item
     * list.
     */
    private final ParametrizedAction<String> searchQuery;

    public WallpaperListLoader(Context context, ActionCallback<List<WallpaperEntry>, Void> callback) {
        this.context = context;
        this.callback = callback;
        this.searchQuery = new OperationBuilderImpl()
                .forQuery(WallpaperSearchQuery.getDefinition())
                .onResult(response -> callback.onResponse(response.getItems()))
                .onFailure(error -> callback.onFailure(null))
                .skipProgress()
                .build();
    }


    @Override
    public void load(ResponseCallback<List<WallpaperEntry>> callback, WallpaperListParam param) {
        // FAVOURITE and SEARCH are answered here, so getWallpapers only sees the remaining types.
        if (param.getListType() == EListType.FAVOURITE) {
            this.callback.onResponse(WallpaperFavoriteStateManager.getFavouritesWallpapers(context));
        } else if (param.getListType() == EListType.SEARCH) {
            searchQuery.execute(param.getSearchPhrase());
        } else {
            loadOrDownloadLists(param, this.callback);
        }
    }

    private void loadOrDownloadLists(WallpaperListParam param, ActionCallback<List<WallpaperEntry>, Void> callback) {
        WallpapersLoader.getInstance().getWallpapers(param, new ActionCallback<WallpapersProvider, NetworkFailure>() {
            @Override
            public void onFailure(NetworkFailure failure) {
                // The counter increments before it returns, so the first failure yields 1 and
                // retries, and the second yields 2 and reports a null failure; a fresh param gets
                // two attempts in total.
                if (param.getAndUpdateNumberOfTries() < 2)
                    loadOrDownloadLists(param, callback);
                else
                    callback.onFailure(null);
            }

            @Override
            public void onResponse(WallpapersProvider data) {
                List<WallpaperEntry> wallpaperEntries = getWallpapers(param, data);
                callback.onResponse(wallpaperEntries);
            }
        });
    }

    private List<WallpaperEntry> getWallpapers(WallpaperListParam param, WallpapersProvider provider) {
        // A null provider yields an empty list rather than an error.
        if (provider == null)
            return new ArrayList<>();

        EListType listType = param.getListType();
        switch (listType) {
            case NEW:
                return provider.getNews();
            case BEST:
                return provider.getLike();
            case TOP_DOWNLOAD:
                return provider.getDownload();
            // Any type without a provider list yields an empty list.
            default:
                return new ArrayList<>();
        }
    }
}
