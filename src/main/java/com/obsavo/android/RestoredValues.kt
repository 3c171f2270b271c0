package com.obsavo.android

import android.os.Bundle
import android.os.Parcelable
import com.obsavo.operators.values.ValueHolder
import java.io.Serializable

/**
 * Value holders filled from a saved-state Bundle (or an earlier holder of the same key) and
 * written back by save; values must be Parcelable or Serializable.
 */
class RestoredValues {
    /**
     * A later create with the same key replaces the holder, so only the newest holder for a key is
     * saved.
     */
    private val holders = LinkedHashMap<String, ValueHolder<*>>()
    var saved: Bundle? = null

    @Suppress("UNCHECKED_CAST", "DEPRECATION")
    fun <T> create(key: String, defaultValue: T): ValueHolder<T> {
        val holder = ValueHolder<T>()
        val previous = holders[key]
        val state = saved
        // A holder already in this object wins over the Bundle. Repeating create keeps the live
        // value instead of the older saved one.
        holder.value = when {
            previous != null -> previous.value as T
            state != null && state.containsKey(key) -> state.get(key) as T
            else -> defaultValue
        }
        holders[key] = holder
        return holder
    }

    fun save(outState: Bundle) = holders.forEach { (key, holder) ->
        when (val value = holder.value) {
            // A null value leaves no entry, so the next restore falls back to the default.
            null -> outState.remove(key)
            is Parcelable -> outState.putParcelable(key, value)
            is Serializable -> outState.putSerializable(key, value)
            else -> throw IllegalArgumentException("$key: ${value.javaClass.name} is not Parcelable or Serializable")
        }
    }
}
