/*
 * Stores a String argument in a Bundle and reads it back; a read gives null when the bundle or key
 * is absent.
 */
package com.obsavo.android.fragments

import android.os.Bundle

class StringArgumentDelegate : ArgumentDelegate<String> {

    override fun getArgumentValue(bundle: Bundle?, name: String): String? = bundle?.getString(name)

    override fun Bundle.saveValue(name: String, value: String) = putString(name, value)
}
