package com.obsavo.android.dagger

import android.content.Context

/**
 * Small key-value store over the app's default SharedPreferences file.
 */
class Store(context: Context) {
    /**
     * Always opens the same file for a package, so every Store instance shares its values.
     */
    private val preferences = context.getSharedPreferences(context.packageName + "_preferences", Context.MODE_PRIVATE)

    fun getInt(key: String, defaultValue: Int = 0): Int = preferences.getInt(key, defaultValue)

    /**
     * apply writes to disk in the background. A read right after still sees the new value.
     */
    fun putInt(key: String, value: Int) = preferences.edit().putInt(key, value).apply()
}
