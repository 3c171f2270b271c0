package com.obsavo.operators.matchers;

import com.obsavo.operators.actions.ParametrizedAction;

import java.util.HashMap;
import java.util.Map;

/**
 * Dispatches a value to the action registered for an equal value: {@code when(v).then(action)}.
 * match(v) returns whether an action ran.
 */
public class MatchQueue<T> implements Matcher<T> {
    /**
     * In a HashMap, values are looked up by equals and hashCode, and null can be a key.
     */
    private final Map<T, ParametrizedAction<? super T>> actions = new HashMap<>();

    public Case when(T value) {
        return new Case(value);
    }

    @Override
    public boolean match(T value) {
        ParametrizedAction<? super T> action = actions.get(value);
        if (action == null)
            return false;
        // The action gets the matched value itself, not the registered key.
        action.execute(value);
        return true;
    }

    /** Registration for one value; a later registration for an equal value replaces it. */
    public final class Case {
        private final T value;

        private Case(T value) {
            this.value = value;
        }

        public MatchQueue<T> then(ParametrizedAction<? super T> action) {
            actions.put(value, action);
            return MatchQueue.this;
        }
    }
}
