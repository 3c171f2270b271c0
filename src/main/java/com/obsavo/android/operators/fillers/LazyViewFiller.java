package com.obsavo.android.operators.fillers;

import com.obsavo.operators.fillers.ViewFiller;
import com.obsavo.operators.fillers.ViewProvider;

/**
 * Looks the view up only when a value is filled, so it can be built before the view exists; a
 * value filled once the view is gone (a delayed fill after a fragment's view is destroyed) is dropped.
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
        // The view is fetched on each fill and a new filler is created for it every time, so
        // nothing holds the view between fills.
        V view = viewProvider.getView();
        if (view != null)
            creator.create(view).fill(value);
    }
}
