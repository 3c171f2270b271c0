package com.obsavo.operators.setups;

/**
 * Configures an object, typically a view.
 */
public interface Setup<T> {
    /**
     * SetupInitializer passes the value read at initialization, null included.
     */
    void setup(T view);
}
