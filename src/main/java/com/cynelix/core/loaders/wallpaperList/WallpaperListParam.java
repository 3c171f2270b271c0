/*
 * Carries one list request's inputs and a retry counter that lasts as long as this object, so
 * retries that reuse the same param share one count.
 */
package com.cynelix.core.loaders.wallpaperList;

import com.cynelix.core.loaders.server.ServerRequest;
import com.cynelix.core.models.EListType;

public class WallpaperListParam {

    /**
     * When true, WallpapersLoader drops its cached config and loads again.
     */
    private final boolean requestByUser;
    private final String searchPhrase;
    private int categoryId;
    private EListType listType;
    private int numberOfTries = 0;
    private final ServerRequest serverRequest;


    public WallpaperListParam(boolean requestByUser, int categoryId, EListType listType, String searchPhrase, ServerRequest serverRequest) {
        this.requestByUser = requestByUser;
        this.categoryId = categoryId;
        this.listType = listType;
        this.searchPhrase = searchPhrase;
        this.serverRequest = serverRequest;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public EListType getListType() {
        return listType;
    }

    public String getSearchPhrase() {
        return searchPhrase;
    }

    public boolean isRequestByUser() {
        return requestByUser;
    }

    /**
     * Pre-increments: a new object returns 1 on its first call and 2 on its second.
     */
    public int getAndUpdateNumberOfTries() {
        numberOfTries++;
        return numberOfTries;
    }

    public ServerRequest getServerRequest() {
        return serverRequest;
    }
}
