/*
 * Declares the singleton Dagger graph built from AppModule, ServerModule and three library
 * modules. It exposes the configuration holders, the Retrofit builder, the file manager and two
 * named counters. The Builder binds the Application directly and lets the network and file modules
 * be passed in. getAppComponent casts whatever DaggerProvider holds as its base component, so it
 * works only once that component is of this type.
 */
package com.cynelix.core.dagger

import android.app.Application

import com.obsavo.android.dagger.DaggerProvider
import com.obsavo.android.dagger.StoreModule
import com.obsavo.android.helpers.actions.SharedPreferencesCounter
import com.obsavo.wallpaper_support.dagger.FileManagerModule
import com.obsavo.wallpaper_support.files.FileManager

import dagger.BindsInstance
import dagger.Component

import javax.inject.Named
import javax.inject.Singleton

import pl.obsavo.network.dagger.NetworkModule
import pl.obsavo.network.retrofit.RetrofitBuilder

@Singleton
@Component(modules = [
    (AppModule::class),
    (ServerModule::class),
    (NetworkModule::class),
    (FileManagerModule::class),
    (StoreModule::class)
])
interface AppComponent {

    fun getAdsConfigProvider(): AdsConfigProvider

    fun getWallpaperListProvider(): WallpapersProvider

    fun getCurrentServerSetter(): ServerSetter

    fun getCurrentServer(): ServerProvider

    fun getRetrofitBuilder(): RetrofitBuilder

    fun getFileManager(): FileManager

    fun getConfigChangeProvider(): ConfigChangeProvider

    @get:Named("EXIT_COUNTER")
    val exitCounter: SharedPreferencesCounter

    @get:Named("handCounter")
    val handCounter: SharedPreferencesCounter

    @Component.Builder
    interface Builder{

        fun netModule(module: NetworkModule): Builder

        fun fileModule(module: FileManagerModule): Builder

        fun build(): AppComponent

        /**
         * This bound Application is what AppModule.provideContext returns as the graph's Context.
         */
        @BindsInstance
        fun application(application: Application): Builder
    }
}

@Suppress("NOTHING_TO_INLINE")
inline fun getAppComponent(): AppComponent{
    return DaggerProvider.getBaseComponent() as AppComponent
}
