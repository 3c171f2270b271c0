/*
 * Wraps another Fragment property delegate, asserting on each read that its value is non-null;
 * writes pass straight through to the wrapped delegate.
 */
package com.obsavo.android.fragments

import androidx.fragment.app.Fragment
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class NonNullFragmentDelegate<T>(private val delegate: ReadWriteProperty<in Fragment, T>) :
    ReadWriteProperty<Fragment, T>
{

    /**
     * The !! throws NullPointerException whenever the wrapped delegate returns null.
     */
    override fun getValue(thisRef: Fragment, property: KProperty<*>): T =
        delegate.getValue(thisRef, property)!!

    override fun setValue(thisRef: Fragment, property: KProperty<*>, value: T) =
        delegate.setValue(thisRef, property, value)
}
