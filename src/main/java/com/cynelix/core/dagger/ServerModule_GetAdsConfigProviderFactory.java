/*
 * Produces the AdsConfigProvider by calling ServerModule.getAdsConfigProvider with no
 * dependencies; get() and the static proxy share one null-checked path.
 */
package com.cynelix.core.dagger;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ServerModule_GetAdsConfigProviderFactory implements Factory<AdsConfigProvider> {
  private final ServerModule module;

  public ServerModule_GetAdsConfigProviderFactory(ServerModule module) {
    this.module = module;
  }

  @Override
  public AdsConfigProvider get() {
    return proxyGetAdsConfigProvider(module);
  }

  public static ServerModule_GetAdsConfigProviderFactory create(ServerModule module) {
    return new ServerModule_GetAdsConfigProviderFactory(module);
  }

  public static AdsConfigProvider proxyGetAdsConfigProvider(ServerModule instance) {
    // Throws NullPointerException with this message if the module returns null.
    return Preconditions.checkNotNull(instance.getAdsConfigProvider(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
