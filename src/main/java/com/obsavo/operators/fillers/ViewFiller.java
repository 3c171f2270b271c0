package com.obsavo.operators.fillers;

/**
 * Shows a value on a view.
 */
public interface ViewFiller<T> {
    /**
     * LazyViewFiller drops the value when its view provider gives null.
     */
    void fill(T value);
}
