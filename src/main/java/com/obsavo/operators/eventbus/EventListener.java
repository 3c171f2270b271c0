package com.obsavo.operators.eventbus;

/**
 * Receives events from an EventBus.
 */
public interface EventListener<T> {
    /**
     * FilteredEventBus calls this on the posting thread, outside its lock.
     */
    void onEvent(T event);
}
