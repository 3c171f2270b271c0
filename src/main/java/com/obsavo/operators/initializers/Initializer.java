package com.obsavo.operators.initializers;

/**
 * A one-step initialization.
 */
public interface Initializer {
    /**
     * SetupInitializer reads its value only when this runs.
     */
    void initialize();
}
