package pl.obsavo.network.retrofit

import android.os.Handler
import android.os.Looper
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Builds the Retrofit instance for the default server (base URL, Gson models, shared client).
 */
class RetrofitBuilder(private val baseUrl: String, private val clientProvider: HttpClientProvider) {
    /**
     * Created on the first getDefaultServer() call, and every later call returns the same
     * instance.
     */
    private val retrofit: Retrofit by lazy {
        // Bound to the main looper, so this may be built from any thread.
        val mainThread = Handler(Looper.getMainLooper())
        Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .client(clientProvider.client)
                // Retrofit 2.9 picks its main-thread executor only on Dalvik; set it explicitly so
                // callbacks reach the main thread on any VM.
                .callbackExecutor { mainThread.post(it) }
                .build()
    }

    fun getDefaultServer(): Retrofit = retrofit
}
