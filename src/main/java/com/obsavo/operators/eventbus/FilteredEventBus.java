package com.obsavo.operators.eventbus;

import com.obsavo.operators.matchers.Matcher;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * EventBus that delivers synchronously on the posting thread, in registration order, to every
 * listener whose matcher matches the event.
 */
public class FilteredEventBus<T> implements EventBus<T> {
    private final List<Entry<T>> entries = new ArrayList<>();

    @Override
    public synchronized void register(Matcher<? super T> matcher, EventListener<? super T> listener) {
        // A listener registered twice gets each matching event twice.
        entries.add(new Entry<>(matcher, listener));
    }

    /** Registers a listener that receives every event. */
    public void registerWithoutFilter(EventListener<? super T> listener) {
        // The matcher accepts null too, so every event reaches the listener.
        register(event -> true, listener);
    }

    /** Drops the listener, wherever it was registered. */
    public synchronized void unregister(EventListener<? super T> listener) {
        // Listeners are compared by identity, not equals, and every entry of the listener is
        // removed.
        for (Iterator<Entry<T>> it = entries.iterator(); it.hasNext(); )
            if (it.next().listener == listener)
                it.remove();
    }

    /** Drops all listeners. */
    public synchronized void clear() {
        entries.clear();
    }

    @Override
    public void notifyEvent(T event) {
        // A copy, so listeners may register or clear while an event is delivered.
        List<Entry<T>> snapshot;
        synchronized (this) {
            snapshot = new ArrayList<>(entries);
        }
        // A listener removed during delivery still gets this event; one added during delivery gets
        // only later events.
        for (Entry<T> entry : snapshot)
            if (entry.matcher.match(event))
                entry.listener.onEvent(event);
    }

    private static final class Entry<T> {
        final Matcher<? super T> matcher;
        final EventListener<? super T> listener;

        Entry(Matcher<? super T> matcher, EventListener<? super T> listener) {
            this.matcher = matcher;
            this.listener = listener;
        }
    }
}
