package com.obsavo.operators.actions;

import com.obsavo.operators.extractors.Extractor;
import com.obsavo.operators.fillers.ViewFiller;
import com.obsavo.operators.values.ValueHolder;
import com.obsavo.operators.values.ValueProvider;

/**
 * Factories that combine and adapt actions.
 */
public final class Actions {
    private Actions() {
    }

    /** Runs each action in order with the same parameter. */
    @SafeVarargs
    public static <T> ParametrizedAction<T> execute(ParametrizedAction<T>... actions) {
        // An empty array gives an action that does nothing; a throwing action stops the later
        // ones.
        return param -> {
            for (ParametrizedAction<T> action : actions)
                action.execute(param);
        };
    }

    /** Runs each action in order. */
    public static Action execute(Action... actions) {
        return () -> {
            for (Action action : actions)
                action.execute();
        };
    }

    /** Stores the parameter in the holder. */
    public static <T> ParametrizedAction<T> setValue(ValueHolder<T> holder) {
        // Later runs overwrite the held value, so the holder keeps only the last parameter.
        return holder::setValue;
    }

    /** Runs the action with what the extractor derives from the parameter. */
    public static <T, R> ParametrizedAction<T> wrap(ParametrizedAction<R> action, Extractor<T, R> extractor) {
        // The extractor runs on every execution, not once.
        return param -> action.execute(extractor.from(param));
    }

    /** Runs the action with a fixed parameter. */
    public static <T> Action withStaticParam(ParametrizedAction<? super T> action, T param) {
        // The same param object is passed on every run.
        return () -> action.execute(param);
    }

    /** Runs the action with the provider's value, read on every run. */
    public static <T> Action withDynamicParam(ParametrizedAction<? super T> action, ValueProvider<? extends T> provider) {
        return () -> action.execute(provider.getValue());
    }

    /** Fills the view with the parameter. */
    public static <T> ParametrizedAction<T> fill(ViewFiller<T> filler) {
        // Each parameter goes straight to the filler, and null is not skipped.
        return filler::fill;
    }
}
