package com.obsavo.android.dagger

/**
 * Holds the app's Dagger component so library code can reach it without knowing its type.
 */
object DaggerProvider {
    /**
     * Null until initComponent is called. A later call replaces the component.
     */
    private var component: Any? = null

    /**
     * Must run before any getBaseComponent, which otherwise throws IllegalStateException.
     */
    fun initComponent(component: Any) {
        this.component = component
    }

    /** The caller names the component type; a wrong type fails with ClassCastException at use. */
    @Suppress("UNCHECKED_CAST")
    fun <T> getBaseComponent(): T = checkNotNull(component) { "DaggerProvider.initComponent was not called" } as T
}
