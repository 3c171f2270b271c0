/*
 * Creates a ServerSetter from the CurrentServerProvider by calling
 * ServerModule.getCurrentServerSetter. get() fetches the dependency from its provider on each
 * call, while the static proxy takes it directly and is the route
 * DaggerAppComponent.getCurrentServerSetter uses.
 */
package com.cynelix.core.dagger;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ServerModule_GetCurrentServerSetterFactory implements Factory<ServerSetter> {
  private final ServerModule module;

  private final Provider<CurrentServerProvider> serverConfigProvider;

  public ServerModule_GetCurrentServerSetterFactory(ServerModule module,
      Provider<CurrentServerProvider> serverConfigProvider) {
    this.module = module;
    this.serverConfigProvider = serverConfigProvider;
  }

  @Override
  public ServerSetter get() {
    // Nothing is cached here, so each get() runs the module method again.
    return proxyGetCurrentServerSetter(module, serverConfigProvider.get());
  }

  public static ServerModule_GetCurrentServerSetterFactory create(ServerModule module,
      Provider<CurrentServerProvider> serverConfigProvider) {
    return new ServerModule_GetCurrentServerSetterFactory(module, serverConfigProvider);
  }

  public static ServerSetter proxyGetCurrentServerSetter(ServerModule instance,
      CurrentServerProvider currentServerProvider) {
    // A null result fails here with NullPointerException instead of reaching the caller.
    return Preconditions.checkNotNull(instance.getCurrentServerSetter(currentServerProvider), "Cannot return null from a non-@Nullable @Provides method");
  }
}
