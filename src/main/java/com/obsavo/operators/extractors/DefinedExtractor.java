package com.obsavo.operators.extractors;

/**
 * An extractor that ignores its input and always gives the same value.
 */
public class DefinedExtractor<F, T> implements Extractor<F, T> {
    private final T value;

    public DefinedExtractor(T value) {
        this.value = value;
    }

    public static <F, T> DefinedExtractor<F, T> defined(T value) {
        return new DefinedExtractor<>(value);
    }

    @Override
    public T from(F ignored) {
        // The same instance is returned on every call, so a mutable value is shared.
        return value;
    }
}
