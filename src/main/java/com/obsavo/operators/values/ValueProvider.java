package com.obsavo.operators.values;

/**
 * Supplies a value, read each time it is asked for.
 */
public interface ValueProvider<T> {
    /**
     * ValueProviderWrapper looks the view up on each call, so results can change.
     */
    T getValue();
}
