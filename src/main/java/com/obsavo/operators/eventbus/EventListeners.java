package com.obsavo.operators.eventbus;

import com.obsavo.operators.actions.Action;
import com.obsavo.operators.actions.ParametrizedAction;

/**
 * Adapts actions to event listeners.
 */
public final class EventListeners {
    private EventListeners() {
    }

    /** Runs the action with the event. */
    public static <T> EventListener<T> execute(ParametrizedAction<T> action) {
        return action::execute;
    }

    /** Runs the action, ignoring the event. */
    public static <T> EventListener<T> executeWithNoParam(Action action) {
        // The event is ignored, and the action runs once per delivered event.
        return event -> action.execute();
    }
}
