package com.obsavo.operators.initializers;

import com.obsavo.operators.setups.Setup;
import com.obsavo.operators.values.ValueProvider;

/**
 * Runs a setup on the value the provider gives at initialization time.
 */
public class SetupInitializer<T> implements Initializer {
    private final Setup<T> setup;
    private final ValueProvider<T> provider;

    public SetupInitializer(Setup<T> setup, ValueProvider<T> provider) {
        this.setup = setup;
        this.provider = provider;
    }

    @Override
    public void initialize() {
        // The provider is read here, not at construction, so the value may appear later; a null is
        // passed to setup as is.
        setup.setup(provider.getValue());
    }
}
