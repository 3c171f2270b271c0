package com.obsavo.operators.viewProviders;

import com.obsavo.operators.fillers.ViewProvider;
import com.obsavo.operators.values.ValueProvider;

/**
 * Exposes a view provider as a value provider; the view is looked up on each read.
 */
public class ValueProviderWrapper<T> implements ValueProvider<T> {
    private final ViewProvider<T> provider;

    public ValueProviderWrapper(ViewProvider<T> provider) {
        this.provider = provider;
    }

    @Override
    public T getValue() {
        // Null when the view provider has no view; nothing is cached.
        return provider.getView();
    }
}
