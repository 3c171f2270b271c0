package com.obsavo.operators.values;

/**
 * A mutable box for one value, shared between actions.
 */
public class ValueHolder<T> implements ValueProvider<T> {
    private T value;

    /**
     * Starts empty: getValue returns null until setValue or the other constructor sets a value.
     */
    public ValueHolder() {
    }

    public ValueHolder(T value) {
        this.value = value;
    }

    @Override
    public T getValue() {
        return value;
    }

    public void setValue(T value) {
        this.value = value;
    }
}
