package io.mitavik.api.providers

import com.google.gson.Gson
import io.mitavik.api.config.NetworkConfigProvider
import okhttp3.OkHttpClient
import retrofit2.Retrofit

/**
 * Holder for the primary service used with the snake_case Gson instance
 */
object SnakeCasePrimaryRetrofitHolder : BaseRetrofitHolder() {
    /**
     * Factory method to get or create an instance of Retrofit
     */
    fun getOrCreateService(
        gson: Gson,
        okHttpClient: OkHttpClient,
        networkConfigProvider: NetworkConfigProvider
    ): Retrofit {
        // This cache is separate from PrimaryRetrofitHolder, so the same primaryURL can also be
        // served with the snake_case Gson.
        return service ?: run {
            service = createService(gson, okHttpClient, networkConfigProvider.primaryURL)
            service!!
        }
    }
}
