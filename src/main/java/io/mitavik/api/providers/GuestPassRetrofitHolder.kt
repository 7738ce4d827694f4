package io.mitavik.api.providers

import com.google.gson.Gson
import io.mitavik.api.config.NetworkConfigProvider
import okhttp3.OkHttpClient
import retrofit2.Retrofit

/**
 * Holder for the guest pass service
 */
object GuestPassRetrofitHolder : BaseRetrofitHolder() {
	/**
	 * Factory method to get or create an instance of Retrofit
	 */
	fun getOrCreateService(
		gson: Gson,
		okHttpClient: OkHttpClient,
		networkConfigProvider: NetworkConfigProvider
	): Retrofit {
		// The base URL is guestPassURL as it was on the first call; later changes need
		// clearService first.
		return service ?: run {
			service = createService(gson, okHttpClient, networkConfigProvider.guestPassURL)
			service!!
		}
	}
}
