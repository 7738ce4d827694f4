package io.mitavik.api.providers

import com.google.gson.Gson
import io.mitavik.api.config.NetworkConfigProvider
import okhttp3.OkHttpClient
import retrofit2.Retrofit

/**
 * Holder for the primary service
 */
object PrimaryRetrofitHolder : BaseRetrofitHolder() {
    /**
     * Factory method to get or create an instance of Retrofit
     */
    fun getOrCreateService(
        gson: Gson,
        okHttpClient: OkHttpClient,
        networkConfigProvider: NetworkConfigProvider
    ): Retrofit {
        // Uses primaryURL with the camelCase Gson passed by the factory; the snake_case holder
        // caches a separate instance.
        return service ?: run {
            service = createService(gson, okHttpClient, networkConfigProvider.primaryURL)
            service!!
        }
    }
}
