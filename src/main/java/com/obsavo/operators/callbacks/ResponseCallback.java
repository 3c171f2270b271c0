package com.obsavo.operators.callbacks;

/**
 * Receives the result of an operation.
 */
public interface ResponseCallback<T> {
    /**
     * Loader has no failure path, so only results arrive here.
     */
    void onResponse(T data);
}
