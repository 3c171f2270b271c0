package com.obsavo.android.operators.fillers;

import com.obsavo.operators.fillers.ViewFiller;
import com.obsavo.operators.fillers.ViewProvider;

/**
 * Looks the view up only when a value is filled, so it can be built before the view exists.
 */
public class LazyViewFiller<T, V> implements ViewFiller<T> {
    private final ViewFillerCreator<T, V> creator;
    private final ViewProvider<V> viewProvider;

    public LazyViewFiller(ViewFillerCreator<T, V> creator, ViewProvider<V> viewProvider) {
        this.creator = creator;
        this.viewProvider = viewProvider;
    }

    @Override
    public void fill(T value) {
        creator.create(viewProvider.getView()).fill(value);
    }
}
