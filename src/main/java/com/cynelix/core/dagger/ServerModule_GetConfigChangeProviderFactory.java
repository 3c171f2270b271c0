/*
 * Builds the ConfigChangeProvider from three inputs: ads config, wallpaper lists and the current
 * server configuration. Each is fetched from its own provider when get() runs and handed to
 * ServerModule.getConfigChangeProvider. The static proxy performs the call and the null check, so
 * it also works with instances already in hand.
 */
package com.cynelix.core.dagger;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ServerModule_GetConfigChangeProviderFactory implements Factory<ConfigChangeProvider> {
  private final ServerModule module;

  /**
   * In the component this is the same memoized provider behind getAdsConfigProvider, so the
   * config-change object and the app's ad config see one instance.
   */
  private final Provider<AdsConfigProvider> adsConfigSetterProvider;

  private final Provider<WallpaperLists> wallpapersListsProvider;

  private final Provider<CurrentServerProvider> serverProvider;

  public ServerModule_GetConfigChangeProviderFactory(ServerModule module,
      Provider<AdsConfigProvider> adsConfigSetterProvider,
      Provider<WallpaperLists> wallpapersListsProvider,
      Provider<CurrentServerProvider> serverProvider) {
    this.module = module;
    this.adsConfigSetterProvider = adsConfigSetterProvider;
    this.wallpapersListsProvider = wallpapersListsProvider;
    this.serverProvider = serverProvider;
  }

  @Override
  public ConfigChangeProvider get() {
    // Argument order must match the module method: ads config, then wallpaper lists, then server
    // configuration.
    return proxyGetConfigChangeProvider(module, adsConfigSetterProvider.get(), wallpapersListsProvider.get(), serverProvider.get());
  }

  public static ServerModule_GetConfigChangeProviderFactory create(ServerModule module,
      Provider<AdsConfigProvider> adsConfigSetterProvider,
      Provider<WallpaperLists> wallpapersListsProvider,
      Provider<CurrentServerProvider> serverProvider) {
    return new ServerModule_GetConfigChangeProviderFactory(module, adsConfigSetterProvider, wallpapersListsProvider, serverProvider);
  }

  public static ConfigChangeProvider proxyGetConfigChangeProvider(ServerModule instance,
      AdsConfigProvider adsConfigProvider, WallpaperLists wallpaperLists,
      CurrentServerProvider currentServerProvider) {
    return Preconditions.checkNotNull(instance.getConfigChangeProvider(adsConfigProvider, wallpaperLists, currentServerProvider), "Cannot return null from a non-@Nullable @Provides method");
  }
}
