package com.obsavo.operators.actions;

import com.obsavo.operators.matchers.Matcher;

/**
 * Adapts other operators to actions.
 */
public final class ActionWrappers {
    private ActionWrappers() {
    }

    /** Runs the matcher on the parameter (for matchers with side effects, such as MatchQueue). */
    public static <T> ParametrizedAction<T> wrapMatcher(Matcher<T> matcher) {
        // The match result is dropped, and only the side effect remains.
        return matcher::match;
    }
}
