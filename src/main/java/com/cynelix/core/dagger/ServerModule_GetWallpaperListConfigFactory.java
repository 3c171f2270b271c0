/*
 * Produces the WallpaperLists configuration from ServerModule.getWallpaperListConfig with no
 * inputs; once the component memoizes it, the same instance feeds both the wallpaper-list and
 * config-change factories.
 */
package com.cynelix.core.dagger;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ServerModule_GetWallpaperListConfigFactory implements Factory<WallpaperLists> {
  private final ServerModule module;

  public ServerModule_GetWallpaperListConfigFactory(ServerModule module) {
    this.module = module;
  }

  @Override
  public WallpaperLists get() {
    return proxyGetWallpaperListConfig(module);
  }

  public static ServerModule_GetWallpaperListConfigFactory create(ServerModule module) {
    return new ServerModule_GetWallpaperListConfigFactory(module);
  }

  public static WallpaperLists proxyGetWallpaperListConfig(ServerModule instance) {
    // A null return throws NullPointerException here.
    return Preconditions.checkNotNull(instance.getWallpaperListConfig(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
