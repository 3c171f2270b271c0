/*
 * Supplies the hand-count SharedPreferencesCounter by fetching a Store from storeProvider and
 * handing it to AppModule.getHandCounter. Both get() and callers with a module and a Store in hand
 * go through the static proxy, which does the call and the null check.
 */
package com.cynelix.core.dagger;

import com.obsavo.android.dagger.Store;
import com.obsavo.android.helpers.actions.SharedPreferencesCounter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_GetHandCounterFactory implements Factory<SharedPreferencesCounter> {
  private final AppModule module;

  private final Provider<Store> storeProvider;

  public AppModule_GetHandCounterFactory(AppModule module, Provider<Store> storeProvider) {
    this.module = module;
    this.storeProvider = storeProvider;
  }

  @Override
  public SharedPreferencesCounter get() {
    // The Store is requested on every call; reuse of one Store depends on how storeProvider is
    // wrapped.
    return proxyGetHandCounter(module, storeProvider.get());
  }

  public static AppModule_GetHandCounterFactory create(AppModule module,
      Provider<Store> storeProvider) {
    return new AppModule_GetHandCounterFactory(module, storeProvider);
  }

  public static SharedPreferencesCounter proxyGetHandCounter(AppModule instance, Store store) {
    // A null module result raises NullPointerException with this message rather than being
    // returned.
    return Preconditions.checkNotNull(instance.getHandCounter(store), "Cannot return null from a non-@Nullable @Provides method");
  }
}
