/*
 * Creates the configuration holders as singletons and binds their interfaces to them. The provider
 * and setter interfaces come from unscoped bindings, yet they return the single
 * CurrentServerProvider and WallpaperLists instances. As a result, ConfigChangeProvider writes
 * into the same objects that readers see.
 */
package com.cynelix.core.dagger

import dagger.Module
import dagger.Provides

import javax.inject.Singleton

@Module
class ServerModule {

    @Provides
    @Singleton
    fun getAdsConfigProvider() = AdsConfigProvider()

    @Provides
    @Singleton
    fun getWallpaperListConfig() = WallpaperLists()

    @Provides
    @Singleton
    fun getWallpaperListProvider(wallpapersLists: WallpaperLists): WallpapersProvider = wallpapersLists

    @Provides
    @Singleton
    fun getServersConfiguration() = CurrentServerProvider()

    @Provides
    fun getServerProvider(serverConfig: CurrentServerProvider): ServerProvider = serverConfig

    @Provides
    fun getCurrentServerSetter(setter: CurrentServerProvider): ServerSetter = setter

    @Provides
    @Singleton
    fun getConfigChangeProvider(adsConfigSetter: AdsConfigProvider,
                                wallpaperListSetter: WallpaperLists,
                                serverSetter: CurrentServerProvider) = ConfigChangeProvider(adsConfigSetter,wallpaperListSetter,serverSetter)
}
