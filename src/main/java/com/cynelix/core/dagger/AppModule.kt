/*
 * Supplies the Application as the app Context and two singleton SharedPreferencesCounter instances
 * over the shared Store. Each counter is built with the same string as its @Named qualifier.
 */
package com.cynelix.core.dagger

import android.app.Application
import android.content.Context

import com.obsavo.android.dagger.Store
import com.obsavo.android.helpers.actions.SharedPreferencesCounter

import dagger.Module
import dagger.Provides

import javax.inject.Named
import javax.inject.Singleton

@Module
class AppModule {

    @Provides
    @Singleton
    fun provideContext(application: Application): Context {
        // Application is a Context, so the bound instance is returned as is.
        return application
    }

    @Provides
    @Singleton
    @Named("EXIT_COUNTER")
    fun getExitCounter(store: Store): SharedPreferencesCounter {
        return SharedPreferencesCounter("EXIT_COUNTER", store)
    }

    @Provides
    @Singleton
    @Named("handCounter")
    fun getHandCounter(store: Store): SharedPreferencesCounter {
        return SharedPreferencesCounter("handCounter", store)
    }

}
