/*
 * Supplies the exit-count SharedPreferencesCounter by taking a Store from storeProvider and
 * passing it to AppModule.getExitCounter. The static proxy holds that call and its null check, so
 * get() and any caller that already has a module and a Store go the same way.
 */
package com.cynelix.core.dagger;

import com.obsavo.android.dagger.Store;
import com.obsavo.android.helpers.actions.SharedPreferencesCounter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_GetExitCounterFactory implements Factory<SharedPreferencesCounter> {
  private final AppModule module;

  private final Provider<Store> storeProvider;

  public AppModule_GetExitCounterFactory(AppModule module, Provider<Store> storeProvider) {
    this.module = module;
    this.storeProvider = storeProvider;
  }

  @Override
  public SharedPreferencesCounter get() {
    // The Store is requested on every call; any reuse of one Store comes from how storeProvider is
    // wrapped.
    return proxyGetExitCounter(module, storeProvider.get());
  }

  public static AppModule_GetExitCounterFactory create(AppModule module,
      Provider<Store> storeProvider) {
    return new AppModule_GetExitCounterFactory(module, storeProvider);
  }

  public static SharedPreferencesCounter proxyGetExitCounter(AppModule instance, Store store) {
    // A null from the module method throws NullPointerException with this message instead of
    // reaching injection sites.
    return Preconditions.checkNotNull(instance.getExitCounter(store), "Cannot return null from a non-@Nullable @Provides method");
  }
}
