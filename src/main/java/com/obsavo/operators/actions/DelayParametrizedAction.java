/*
 * Calls to execute are deferred onto the main thread's queue.
 */
package com.obsavo.operators.actions;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs the action on the main thread after the delay.
 */
public class DelayParametrizedAction<T> implements ParametrizedAction<T> {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ParametrizedAction<? super T> action;
    private final long delayMillis;

    public DelayParametrizedAction(ParametrizedAction<? super T> action, long delayMillis) {
        this.action = action;
        this.delayMillis = delayMillis;
    }

    @Override
    public void execute(T param) {
        // Each call posts its own delayed run with its own parameter, and no earlier post is
        // cancelled, so three calls run the action three times.
        handler.postDelayed(() -> action.execute(param), delayMillis);
    }
}
