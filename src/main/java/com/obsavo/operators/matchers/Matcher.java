package com.obsavo.operators.matchers;

/**
 * A predicate on a value.
 */
public interface Matcher<T> {
    /**
     * MatchQueue's match runs actions, so a call may have side effects.
     */
    boolean match(T value);
}
