package pl.obsavo.network.retrofit

import okhttp3.Interceptor
import okhttp3.OkHttpClient

/**
 * Gives the app's single OkHttpClient, with the interceptor when one is given.
 */
class HttpClientProvider(private val interceptor: Interceptor?) {
    /**
     * Built once on first use. A null interceptor adds nothing.
     */
    val client: OkHttpClient by lazy {
        OkHttpClient.Builder().apply { interceptor?.let { addInterceptor(it) } }.build()
    }
}
