package com.obsavo.android.helpers.actions

import com.obsavo.android.dagger.Store

/**
 * A counter persisted in the Store under key; it starts at 0.
 */
class SharedPreferencesCounter(private val key: String, private val store: Store) {

    fun getCounter(): Int = store.getInt(key)

    /**
     * Starting from 0, the first raise stores 1.
     */
    fun raiseCounter() = store.putInt(key, getCounter() + 1)
}
