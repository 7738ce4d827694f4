package io.mitavik.api.providers

import com.google.gson.Gson
import io.mitavik.api.config.NetworkConfigProvider
import okhttp3.OkHttpClient
import retrofit2.Retrofit

/**
 * Holder for the Phxx service
 */
object PhxxRetrofitHolder : BaseRetrofitHolder() {
	/**
	 * Factory method to get or create an instance of Retrofit
	 */
	fun getOrCreateService(
		gson: Gson,
		okHttpClient: OkHttpClient,
		networkConfigProvider: NetworkConfigProvider
	): Retrofit {
		// phxxURL is used whole here, unlike the sessions and events holders, which keep only its
		// scheme and host.
		return service ?: run {
			service = createService(gson, okHttpClient, networkConfigProvider.phxxURL)
			service!!
		}
	}
}
