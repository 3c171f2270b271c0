/*
 * Conditions are built in steps. when stores the matcher, then records the branch for matching
 * parameters, and otherwise fixes both branches into the returned action.
 */
package com.obsavo.operators.actions;

import com.obsavo.operators.matchers.Matcher;

/**
 * Builds a conditional action: {@code when(matcher).then(a).otherwise(b)} runs a for parameters the
 * matcher matches and b for the others.
 */
public final class ActionBuilder<T> {
    private final Matcher<T> matcher;
    private ParametrizedAction<? super T> then;

    private ActionBuilder(Matcher<T> matcher) {
        this.matcher = matcher;
    }

    public static <V> ActionBuilder<V> when(Matcher<V> matcher) {
        return new ActionBuilder<>(matcher);
    }

    public ActionBuilder<T> then(ParametrizedAction<? super T> action) {
        then = action;
        return this;
    }

    public ParametrizedAction<T> otherwise(ParametrizedAction<? super T> otherwise) {
        // The branch is copied to a local, so a later then call on this builder does not change
        // actions already built.
        ParametrizedAction<? super T> then = this.then;
        return param -> {
            if (matcher.match(param)) {
                // Without a then call, parameters that match do nothing.
                if (then != null)
                    then.execute(param);
            } else {
                otherwise.execute(param);
            }
        };
    }
}
