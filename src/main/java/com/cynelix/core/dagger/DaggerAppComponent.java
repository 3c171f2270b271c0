/*
 * Builds the application's object graph. The Builder collects the Application and the file-manager
 * and network modules, fills in default AppModule, ServerModule and StoreModule instances, and
 * passes itself to the constructor. initialize then links each binding's factory to the providers
 * it depends on and wraps most of them in DoubleCheck, so the first get() creates the object and
 * later calls return that same one. The interface getters read from these providers, except the
 * two server getters, which call ServerModule directly on each call.
 */
package com.cynelix.core.dagger;

import android.app.Application;
import android.content.Context;

import com.obsavo.android.dagger.Store;
import com.obsavo.android.dagger.StoreModule;
import com.obsavo.android.dagger.StoreModule_GetStoreFactory;
import com.obsavo.android.helpers.actions.SharedPreferencesCounter;
import com.obsavo.wallpaper_support.dagger.FileManagerModule;
import com.obsavo.wallpaper_support.dagger.FileManagerModule_GetFileManagerFactory;
import com.obsavo.wallpaper_support.files.FileManager;

import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import pl.obsavo.network.dagger.NetworkModule;
import pl.obsavo.network.dagger.NetworkModule_GetHttpClientFactory;
import pl.obsavo.network.dagger.NetworkModule_GetRetrofitBuilderFactory;
import pl.obsavo.network.retrofit.HttpClientProvider;
import pl.obsavo.network.retrofit.RetrofitBuilder;

public final class DaggerAppComponent implements AppComponent {

    private Provider<Application> applicationProvider;

    private Provider<Context> provideContextProvider;

    private Provider<FileManager> getFileManagerProvider;

    private Provider<AdsConfigProvider> getAdsConfigProvider;

    private Provider<WallpaperLists> getWallpaperListConfigProvider;

    private Provider<WallpapersProvider> getWallpaperListProvider;

    private Provider<ConfigChangeProvider> getConfigChangeProvider;

    private Provider<CurrentServerProvider> getServersConfigurationProvider;

    private Provider<HttpClientProvider> getHttpClientProvider;

    private Provider<RetrofitBuilder> getRetrofitBuilderProvider;

    private Provider<Store> getStoreProvider;

    private Provider<SharedPreferencesCounter> getExitCounterProvider;

    private Provider<SharedPreferencesCounter> getHandCounterProvider;

    /**
     * Kept so getCurrentServer and getCurrentServerSetter can call the ServerModule proxy methods
     * without a stored provider of their own.
     */
    private ServerModule serverModule;

    private DaggerAppComponent(Builder builder) {
        initialize(builder);
    }

    public static AppComponent.Builder builder() {
        return new Builder();
    }

    /**
     * Order matters: each factory captures the provider fields it depends on when it is created,
     * so a dependency must be assigned first. For example, getStoreProvider is set before both
     * counter providers, and the three config providers are set before getConfigChangeProvider.
     * Reordering would leave a factory holding a null provider that fails on its first get().
     */
    private void initialize(final Builder builder) {

        // Wraps the supplied Application as a provider; the Builder has already rejected null.
        this.applicationProvider = InstanceFactory.create(builder.application);
        this.provideContextProvider = DoubleCheck.provider(AppModule_ProvideContextFactory.create(builder.appModule, applicationProvider));
        this.getFileManagerProvider = DoubleCheck.provider(FileManagerModule_GetFileManagerFactory.create(builder.fileManagerModule, provideContextProvider));
        this.getAdsConfigProvider = DoubleCheck.provider(ServerModule_GetAdsConfigProviderFactory.create(builder.serverModule));
        this.getWallpaperListConfigProvider = DoubleCheck.provider(ServerModule_GetWallpaperListConfigFactory.create(builder.serverModule));
        this.getWallpaperListProvider = DoubleCheck.provider(ServerModule_GetWallpaperListProviderFactory.create(builder.serverModule, getWallpaperListConfigProvider));
        this.getServersConfigurationProvider = DoubleCheck.provider(ServerModule_GetServersConfigurationFactory.create(builder.serverModule));
        this.getConfigChangeProvider = DoubleCheck.provider(ServerModule_GetConfigChangeProviderFactory.create(builder.serverModule, getAdsConfigProvider, getWallpaperListConfigProvider, getServersConfigurationProvider));
        this.getHttpClientProvider = DoubleCheck.provider(NetworkModule_GetHttpClientFactory.create(builder.networkModule));
        this.getRetrofitBuilderProvider = DoubleCheck.provider(NetworkModule_GetRetrofitBuilderFactory.create(builder.networkModule, getHttpClientProvider));
        // Store and FileManager share the single Context from provideContextProvider, and both
        // counter providers below share this one memoized Store.
        this.getStoreProvider = DoubleCheck.provider(StoreModule_GetStoreFactory.create(builder.storeModule, provideContextProvider));
        this.getExitCounterProvider = DoubleCheck.provider(AppModule_GetExitCounterFactory.create(builder.appModule, getStoreProvider));
        this.getHandCounterProvider = DoubleCheck.provider(AppModule_GetHandCounterFactory.create(builder.appModule, getStoreProvider));
        this.serverModule = builder.serverModule;
    }

    @Override
    public FileManager getFileManager() {
        // After the first call, every call returns the same FileManager through DoubleCheck.
        return getFileManagerProvider.get();
    }

    @Override
    public AdsConfigProvider getAdsConfigProvider() {
        return getAdsConfigProvider.get();
    }

    @Override
    public WallpapersProvider getWallpaperListProvider() {
        return getWallpaperListProvider.get();
    }

    @Override
    public ConfigChangeProvider getConfigChangeProvider() {
        return getConfigChangeProvider.get();
    }

    @Override
    public ServerProvider getCurrentServer() {
        // Not memoized: each call takes the shared CurrentServerProvider and invokes
        // ServerModule.getServerProvider again, so whether callers share one object depends on
        // that module method.
        return ServerModule_GetServerProviderFactory.proxyGetServerProvider(serverModule, getServersConfigurationProvider.get());
    }

    @Override
    public ServerSetter getCurrentServerSetter() {
        // Follows the same unmemoized path as getCurrentServer and is built on the same
        // CurrentServerProvider instance.
        return ServerModule_GetCurrentServerSetterFactory.proxyGetCurrentServerSetter(serverModule, getServersConfigurationProvider.get());
    }

    @Override
    public RetrofitBuilder getRetrofitBuilder() {
        return getRetrofitBuilderProvider.get();
    }

    @Override
    public SharedPreferencesCounter getExitCounter() {
        return getExitCounterProvider.get();
    }

    @Override
    public SharedPreferencesCounter getHandCounter() {
        return getHandCounterProvider.get();
    }

    /**
     * Collects modules and the Application before construction; the setters reject null
     * immediately and build checks the remaining requirements.
     */
    private static final class Builder implements AppComponent.Builder {
        private FileManagerModule fileManagerModule;

        private AppModule appModule;

        private ServerModule serverModule;

        private NetworkModule networkModule;

        private StoreModule storeModule;

        private Application application;

        private Builder() {
        }

        @Override
        public Builder application(Application application) {
            this.application = Preconditions.checkNotNull(application);
            return this;
        }

        @Override
        public Builder netModule(NetworkModule networkModule) {
            this.networkModule = Preconditions.checkNotNull(networkModule);
            return this;
        }

        @Override
        public Builder fileModule(FileManagerModule fileManagerModule) {
            this.fileManagerModule = Preconditions.checkNotNull(fileManagerModule);
            return this;
        }

        @Override
        public AppComponent build() {
            // fileManagerModule, networkModule and application must have been set, or
            // checkBuilderRequirement throws IllegalStateException; AppModule, ServerModule and
            // StoreModule fall back to new instances when unset.
            Preconditions.checkBuilderRequirement(fileManagerModule, FileManagerModule.class);
            if (appModule == null) {
                this.appModule = new AppModule();
            }
            if (serverModule == null) {
                this.serverModule = new ServerModule();
            }
            Preconditions.checkBuilderRequirement(networkModule, NetworkModule.class);
            if (storeModule == null) {
                this.storeModule = new StoreModule();
            }
            Preconditions.checkBuilderRequirement(application, Application.class);
            return new DaggerAppComponent(this);
        }
    }
}
