package io.mitavik.api.providers

import com.google.gson.Gson
import io.mitavik.api.config.NetworkConfigProvider
import okhttp3.OkHttpClient
import retrofit2.Retrofit

/**
 * Holder for the BMW service
 */
object BmwRetrofitHolder : BaseRetrofitHolder() {
	/**
	 * Factory method to get or create an instance of Retrofit
	 */
	fun getOrCreateService(
		gson: Gson,
		okHttpClient: OkHttpClient,
		networkConfigProvider: NetworkConfigProvider
	): Retrofit {
		// Built once; later calls return the cached Retrofit and ignore their arguments until
		// clearCaches runs.
		return service ?: run {
			service = createService(gson, okHttpClient, networkConfigProvider.bmwURL)
			service!!
		}
	}
}
