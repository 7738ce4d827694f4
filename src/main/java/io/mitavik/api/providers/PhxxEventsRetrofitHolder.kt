/*
 * Caches a Retrofit whose base URL keeps the phxx URL's scheme and authority but swaps its path
 * for /res-events-search/.
 */
package io.mitavik.api.providers

import com.google.gson.Gson
import io.mitavik.api.config.NetworkConfigProvider
import okhttp3.OkHttpClient
import retrofit2.Retrofit

/**
 * Holder for the PhxxEvents service
 */
object PhxxEventsRetrofitHolder : BaseRetrofitHolder() {
	/**
	 * Factory method to get or create an instance of Retrofit
	 */
	fun getOrCreateService(
		gson: Gson,
		okHttpClient: OkHttpClient,
		networkConfigProvider: NetworkConfigProvider
	): Retrofit {
		return service ?: run {
			val protocol = networkConfigProvider.phxxURL
			val idx = protocol.indexOf("://") + 3
			val protocolAndFirstHost = protocol.substring(0, idx)
			createService(
				gson,
				okHttpClient,
				protocolAndFirstHost + android.net.Uri.parse(networkConfigProvider.phxxURL).encodedAuthority + "/res-events-search/"
			).also { service = it }
		}
	}
}
