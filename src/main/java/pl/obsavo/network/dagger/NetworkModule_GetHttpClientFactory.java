/*
 * get() returns the module's HttpClientProvider, and the static proxy rejects a null result with a
 * NullPointerException.
 */
package pl.obsavo.network.dagger;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import pl.obsavo.network.retrofit.HttpClientProvider;

public final class NetworkModule_GetHttpClientFactory implements Factory<HttpClientProvider> {
  private final NetworkModule module;

  public NetworkModule_GetHttpClientFactory(NetworkModule module) {
    this.module = module;
  }

  @Override
  public HttpClientProvider get() {
    // Nothing is cached, so each get() makes a new HttpClientProvider.
    return proxyGetHttpClient(module);
  }

  public static NetworkModule_GetHttpClientFactory create(NetworkModule module) {
    return new NetworkModule_GetHttpClientFactory(module);
  }

  public static HttpClientProvider proxyGetHttpClient(NetworkModule instance) {
    return Preconditions.checkNotNull(instance.getHttpClient(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
