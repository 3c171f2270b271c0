/*
 * Creates a ServerProvider from the CurrentServerProvider through ServerModule.getServerProvider.
 * get() reads the dependency from its provider each time, while the static proxy accepts it
 * directly and is called by DaggerAppComponent.getCurrentServer.
 */
package com.cynelix.core.dagger;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ServerModule_GetServerProviderFactory implements Factory<ServerProvider> {
  private final ServerModule module;

  private final Provider<CurrentServerProvider> serverConfigProvider;

  public ServerModule_GetServerProviderFactory(ServerModule module,
      Provider<CurrentServerProvider> serverConfigProvider) {
    this.module = module;
    this.serverConfigProvider = serverConfigProvider;
  }

  @Override
  public ServerProvider get() {
    // Nothing is cached here, so every get() runs the module method again.
    return proxyGetServerProvider(module, serverConfigProvider.get());
  }

  public static ServerModule_GetServerProviderFactory create(ServerModule module,
      Provider<CurrentServerProvider> serverConfigProvider) {
    return new ServerModule_GetServerProviderFactory(module, serverConfigProvider);
  }

  public static ServerProvider proxyGetServerProvider(ServerModule instance,
      CurrentServerProvider currentServerProvider) {
    // A null from the module raises NullPointerException with this message.
    return Preconditions.checkNotNull(instance.getServerProvider(currentServerProvider), "Cannot return null from a non-@Nullable @Provides method");
  }
}
