package com.cynelix.core.dagger

import com.obsavo.android.dagger.DaggerProvider

/**
 * Throws ClassCastException if the base component registered with DaggerProvider is not an
 * AppComponent.
 */
@Suppress("NOTHING_TO_INLINE")
inline fun getAppComponent(): AppComponent{
    return DaggerProvider.getBaseComponent() as AppComponent
}
