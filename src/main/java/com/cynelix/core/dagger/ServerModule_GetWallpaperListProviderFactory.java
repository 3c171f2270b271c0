/*
 * Builds the WallpapersProvider by taking the WallpaperLists configuration from its provider and
 * passing it to ServerModule.getWallpaperListProvider. The static proxy does the module call and
 * the null check, and get() only supplies the dependency, so both routes apply the same check.
 */
package com.cynelix.core.dagger;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ServerModule_GetWallpaperListProviderFactory implements Factory<WallpapersProvider> {
  private final ServerModule module;

  private final Provider<WallpaperLists> wallpapersListsProvider;

  public ServerModule_GetWallpaperListProviderFactory(ServerModule module,
      Provider<WallpaperLists> wallpapersListsProvider) {
    this.module = module;
    this.wallpapersListsProvider = wallpapersListsProvider;
  }

  @Override
  public WallpapersProvider get() {
    // WallpaperLists is fetched when get() runs, not at construction, so building this factory
    // creates nothing yet.
    return proxyGetWallpaperListProvider(module, wallpapersListsProvider.get());
  }

  public static ServerModule_GetWallpaperListProviderFactory create(ServerModule module,
      Provider<WallpaperLists> wallpapersListsProvider) {
    return new ServerModule_GetWallpaperListProviderFactory(module, wallpapersListsProvider);
  }

  public static WallpapersProvider proxyGetWallpaperListProvider(ServerModule instance,
      WallpaperLists wallpaperLists) {
    return Preconditions.checkNotNull(instance.getWallpaperListProvider(wallpaperLists), "Cannot return null from a non-@Nullable @Provides method");
  }
}
