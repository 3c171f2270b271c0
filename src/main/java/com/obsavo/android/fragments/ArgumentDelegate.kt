package com.obsavo.android.fragments

import android.os.Bundle
import androidx.fragment.app.Fragment
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * A Fragment property stored in the fragment's arguments under the property name; implementations
 * only say how one value type is read from and written to a Bundle.
 */
interface ArgumentDelegate<T> : ReadWriteProperty<Fragment, T?> {

    /**
     * The bundle is null when the fragment has no arguments yet. A missing value should give null.
     */
    fun getArgumentValue(bundle: Bundle?, name: String): T?

    fun Bundle.saveValue(name: String, value: T)

    /**
     * The property name is the key, so renaming the property loses values already stored.
     */
    override fun getValue(thisRef: Fragment, property: KProperty<*>): T? =
        getArgumentValue(thisRef.arguments, property.name)

    /** Creates the arguments Bundle when absent; null removes the key. */
    override fun setValue(thisRef: Fragment, property: KProperty<*>, value: T?) {
        // The first value on a fragment without arguments creates the Bundle. This fails once the
        // fragment is added and its state is saved.
        val arguments = thisRef.arguments ?: Bundle().also { thisRef.arguments = it }
        if (value == null) arguments.remove(property.name) else arguments.saveValue(property.name, value)
    }
}
