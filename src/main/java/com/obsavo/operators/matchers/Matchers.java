package com.obsavo.operators.matchers;

import java.util.Objects;

/**
 * Common matchers.
 */
public final class Matchers {
    private Matchers() {
    }

    /** Matches values equal to the expected one. */
    public static <T> Matcher<T> isSame(T expected) {
        // Objects.equals is null-safe: isSame(null) matches only null, and a null value never
        // matches a non-null expected value.
        return value -> Objects.equals(expected, value);
    }

    /** Matches everything, null included. */
    public static <T> Matcher<T> any() {
        return value -> true;
    }

    /** Matches Boolean.TRUE only; null does not match. */
    public static Matcher<Boolean> isTrue() {
        return Boolean.TRUE::equals;
    }
}
