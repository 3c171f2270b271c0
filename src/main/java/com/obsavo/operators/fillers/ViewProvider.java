package com.obsavo.operators.fillers;

/**
 * Supplies a view, usually looked up each time it is asked for.
 */
public interface ViewProvider<T> {
    /**
     * May return null; LazyViewFiller then skips the fill, and ValueProviderWrapper passes the
     * null on.
     */
    T getView();
}
