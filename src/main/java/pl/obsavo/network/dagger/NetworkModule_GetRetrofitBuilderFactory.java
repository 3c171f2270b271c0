/*
 * get() builds a RetrofitBuilder from the module and an HttpClientProvider drawn from the injected
 * provider. A null result from the module is rejected with a NullPointerException.
 */
package pl.obsavo.network.dagger;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import pl.obsavo.network.retrofit.HttpClientProvider;
import pl.obsavo.network.retrofit.RetrofitBuilder;

public final class NetworkModule_GetRetrofitBuilderFactory implements Factory<RetrofitBuilder> {
  private final NetworkModule module;

  /**
   * A Provider is held instead of the client itself, so the client is resolved at each get()
   * rather than when this factory is constructed.
   */
  private final Provider<HttpClientProvider> clientProvider;

  public NetworkModule_GetRetrofitBuilderFactory(NetworkModule module,
      Provider<HttpClientProvider> clientProvider) {
    this.module = module;
    this.clientProvider = clientProvider;
  }

  @Override
  public RetrofitBuilder get() {
    // Nothing is cached, so each call asks for a client and builds a new RetrofitBuilder.
    return proxyGetRetrofitBuilder(module, clientProvider.get());
  }

  public static NetworkModule_GetRetrofitBuilderFactory create(NetworkModule module,
      Provider<HttpClientProvider> clientProvider) {
    return new NetworkModule_GetRetrofitBuilderFactory(module, clientProvider);
  }

  public static RetrofitBuilder proxyGetRetrofitBuilder(NetworkModule instance,
      HttpClientProvider clientProvider) {
    return Preconditions.checkNotNull(instance.getRetrofitBuilder(clientProvider), "Cannot return null from a non-@Nullable @Provides method");
  }
}
