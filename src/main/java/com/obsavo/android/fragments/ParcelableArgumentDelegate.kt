/*
 * Stores a Parcelable argument in a Bundle under a key and reads it back.
 */
package com.obsavo.android.fragments

import android.os.Bundle
import android.os.Parcelable

class ParcelableArgumentDelegate<T: Parcelable> : ArgumentDelegate<T> {

    override fun getArgumentValue(bundle: Bundle?, name: String): T? {
        // Null when the bundle is null or holds no value under name.
        return bundle?.getParcelable(name)
    }

    override fun Bundle.saveValue(name: String, value: T) = putParcelable(name, value)
}
