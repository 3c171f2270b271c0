/*
 * Empty request type that fills SearchQuery's parameter slot and carries no data.
 */
package com.cynelix.core.loaders.serach;

public class SearchRequest {

    public SearchRequest() {
    }


}
