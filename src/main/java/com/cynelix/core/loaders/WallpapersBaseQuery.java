/*
 * Base for the app's Retrofit-backed server queries, wiring every subclass to the default server's
 * Retrofit instance from the Dagger component.
 */
package com.cynelix.core.loaders;

import com.cynelix.core.statics.BaseAppContext;
import com.obsavo.operators.callbacks.ActionCallback;

import pl.obsavo.network.NetworkFailure;
import pl.obsavo.network.ServerQuery;

import retrofit2.Retrofit;

public abstract class WallpapersBaseQuery<P, R, S> extends ServerQuery<P, R, S> {

    /**
     * Static because it is evaluated as a super() argument, before any instance exists.
     */
    protected static Retrofit getRetrofit() {
        return BaseAppContext.getDaggerComponent().getRetrofitBuilder().getDefaultServer();
    }

    public WallpapersBaseQuery(Class<S> serviceClass, ActionCallback<R, NetworkFailure> callback) {
        super(getRetrofit(), serviceClass, callback);
    }
}
