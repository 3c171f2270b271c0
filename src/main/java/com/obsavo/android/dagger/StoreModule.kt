package com.obsavo.android.dagger

import android.content.Context

import dagger.Module
import dagger.Provides

import javax.inject.Singleton

/**
 * Needs a Context binding in the component that includes it.
 */
@Module
class StoreModule {

    /** One Store per component, over the application context. */
    @Provides
    @Singleton
    fun getStore(context: Context): Store = Store(context)
}
