package pl.obsavo.network.dagger

import dagger.Module
import dagger.Provides
import okhttp3.Interceptor
import pl.obsavo.network.retrofit.HttpClientProvider
import pl.obsavo.network.retrofit.RetrofitBuilder
import javax.inject.Singleton

/**
 * Network setup: base URL of the API and an optional interceptor for the HTTP client. The debug
 * flag is kept for callers; nothing reads it here.
 */
@Module
class NetworkModule(private val baseUrl: String, val debug: Boolean, private val interceptor: Interceptor?) {

    /**
     * Singleton scope gives one client provider per component; the interceptor is passed as given,
     * null included.
     */
    @Provides
    @Singleton
    fun getHttpClient(): HttpClientProvider = HttpClientProvider(interceptor)

    /**
     * baseUrl is fixed for the component's life.
     */
    @Provides
    @Singleton
    fun getRetrofitBuilder(clientProvider: HttpClientProvider): RetrofitBuilder = RetrofitBuilder(baseUrl, clientProvider)
}
