package io.mitavik.api.providers

import com.google.gson.Gson
import io.mitavik.api.config.NetworkConfigProvider
import okhttp3.OkHttpClient
import retrofit2.Retrofit

/**
 * Holder for the auth service
 */
object AuthRetrofitHolder : BaseRetrofitHolder() {
	/**
	 * Factory method to get or create an instance of Retrofit
	 */
	fun getOrCreateService(
		gson: Gson,
		okHttpClient: OkHttpClient,
		networkConfigProvider: NetworkConfigProvider
	): Retrofit {
		// The arguments only matter on the first call; clearCaches never resets this holder, so
		// the first URL stays.
		return service ?: run {
			service = createService(gson, okHttpClient, networkConfigProvider.authURL)
			service!!
		}
	}
}
