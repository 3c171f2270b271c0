package com.obsavo.operators.loaders;

import com.obsavo.operators.callbacks.ResponseCallback;

/**
 * Loads data for a parameter and hands it to the callback.
 */
public interface Loader<T, P> {
    /**
     * ResponseCallback has no failure method, so a load cannot report errors through it.
     */
    void load(ResponseCallback<T> callback, P param);
}
