package com.obsavo.operators.callbacks;

/**
 * Receives either a result or a failure of an operation.
 */
public interface ActionCallback<T, F> {
    /**
     * ServerQuery calls exactly one of these per request, never both.
     */
    void onResponse(T data);

    void onFailure(F failure);
}
