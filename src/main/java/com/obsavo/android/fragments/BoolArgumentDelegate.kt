/*
 * Stores a Boolean in a Bundle and reads it back; a null bundle or missing key yields
 * defaultValue, so reads never return null.
 */
package com.obsavo.android.fragments

import android.os.Bundle

class BoolArgumentDelegate(private val defaultValue: Boolean) : ArgumentDelegate<Boolean> {

    override fun getArgumentValue(bundle: Bundle?, name: String): Boolean? = bundle?.getBoolean(name, defaultValue) ?: defaultValue

    override fun Bundle.saveValue(name: String, value: Boolean) = putBoolean(name, value)
}
