package io.mitavik.api.providers

import com.google.gson.Gson
import retrofit2.converter.gson.GsonConverterFactory
import okhttp3.OkHttpClient
import retrofit2.Retrofit

/**
 * Base Retrofit holder with common logic
 */
abstract class BaseRetrofitHolder {
	/**
	 * Null means the service is not built yet; subclasses fill it on first use and clearService
	 * resets it.
	 */
	var service: Retrofit? = null

	/**
	 * Helper method for creating services
	 */
	fun createService(
		gson: Gson,
		okHttpClient: OkHttpClient,
		baseURL: String
	): Retrofit {
		return Retrofit.Builder()
			.addConverterFactory(GsonConverterFactory.create(gson))
			.baseUrl(baseURL)
			.client(okHttpClient)
			.build()
	}

	/**
	 * Clears the cached service instance.
	 */
	fun clearService() {
		service = null
	}
}
