package com.obsavo.operators.eventbus;

import com.obsavo.operators.matchers.Matcher;

/**
 * Delivers events to the listeners whose matcher accepts them.
 */
public interface EventBus<T> {
    /**
     * Wildcards let a listener of a supertype of T register here.
     */
    void register(Matcher<? super T> matcher, EventListener<? super T> listener);

    void notifyEvent(T event);
}
