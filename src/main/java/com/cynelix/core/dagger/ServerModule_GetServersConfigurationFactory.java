/*
 * Produces the CurrentServerProvider from ServerModule.getServersConfiguration with no inputs; the
 * component wraps this factory in DoubleCheck, making its result the one instance that both server
 * getters and the config-change factory receive.
 */
package com.cynelix.core.dagger;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ServerModule_GetServersConfigurationFactory implements Factory<CurrentServerProvider> {
  private final ServerModule module;

  public ServerModule_GetServersConfigurationFactory(ServerModule module) {
    this.module = module;
  }

  @Override
  public CurrentServerProvider get() {
    return proxyGetServersConfiguration(module);
  }

  public static ServerModule_GetServersConfigurationFactory create(ServerModule module) {
    return new ServerModule_GetServersConfigurationFactory(module);
  }

  public static CurrentServerProvider proxyGetServersConfiguration(ServerModule instance) {
    // Rejects a null module result with NullPointerException.
    return Preconditions.checkNotNull(instance.getServersConfiguration(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
