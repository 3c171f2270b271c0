/*
 * Stores a Serializable argument in a Bundle under a key and reads it back.
 */
package com.obsavo.android.fragments

import android.os.Bundle
import java.io.Serializable

class SerializableArgumentDelegate<T: Serializable>: ArgumentDelegate<T> {
    @Suppress("UNCHECKED_CAST")
    override fun getArgumentValue(bundle: Bundle?, name: String): T? = bundle?.getSerializable(name) as? T
    override fun Bundle.saveValue(name: String, value: T) = putSerializable(name, value)
}
