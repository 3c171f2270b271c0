package com.obsavo.android.activities.lifecycle

/**
 * Lifecycle events a BaseInitializerFragment publishes on its lifecycle bus.
 */
enum class LifecycleNotifier {
    ON_RESUME,
    /**
     * Published after super.onSaveInstanceState and before the restored values are written.
     * Listeners can still update their holders at this point.
     */
    ON_SAVE_STATE_INSTANCE
}
