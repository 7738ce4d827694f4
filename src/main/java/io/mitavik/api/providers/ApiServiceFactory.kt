package io.mitavik.api.providers

import android.content.Context
import android.content.SharedPreferences
import android.net.ConnectivityManager
import auth.TokenAuthenticator
import auth.TokenStore
import com.google.gson.Gson
import io.mitavik.api.config.NetworkConfigProvider
import io.mitavik.api.shared.repo.AndroidConnectivityStatus
import io.mitavik.utils.extensions.getAppName
import io.mitavik.utils.extensions.getLegacyPreferences
import io.mitavik.utils.extensions.getVersionName
import okhttp3.OkHttpClient
import preferences.PmPreferences
import retrofit2.Retrofit

/**
 * Main factory for creating Retrofit API services
 */
open class ApiServiceFactory {

	/**
	 * This is read each time an authenticator is built, but only the first client build keeps one,
	 * so set it before any service is created.
	 */
	var tokenStore: TokenStore? = null

	/**
	 * Clears the cached OkHttpClient and Retrofit instances, except the auth one
	 */
	fun clearCaches() {
		// The auth holder is left out, so it keeps the client and auth URL it was first built
		// with.
		OkHttpClientFactory.clearCachedClient()
		PhxxRetrofitHolder.clearService()
		SessionsRetrofitHolder.clearService()
		PhxxEventsRetrofitHolder.clearService()
		GuestPassRetrofitHolder.clearService()
		PrimaryRetrofitHolder.clearService()
		BmwRetrofitHolder.clearService()
		SnakeCasePrimaryRetrofitHolder.clearService()
	}

	/**
	 * Factory method to create an instance of AndroidConnectivityStatus
	 */
	open fun createConnectivityStatus(context: Context): AndroidConnectivityStatus {
		return AndroidConnectivityStatus(getConnectivityManager(context))
	}

	/**
	 * Factory method to create an instance of Retrofit for authentication
	 */
	open fun createAuthService(context: Context): Retrofit {
		// The OkHttpClient argument is evaluated on every call, even when the holder already
		// returns its cached Retrofit.
		return AuthRetrofitHolder.getOrCreateService(
			defaultGson,
			createOkHttpClient(context),
			getNetworkConfigProvider(context),
		)
	}

	/**
	 * Factory method to create an instance of Retrofit for bmw
	 */
	open fun createBmwService(context: Context): Retrofit {
		return BmwRetrofitHolder.getOrCreateService(
			defaultGson,
			createOkHttpClient(context),
			getNetworkConfigProvider(context),
		)
	}

	/**
	 * Factory method to get ConnectivityManager
	 */
	open fun getConnectivityManager(context: Context): ConnectivityManager {
		// The cast throws if getSystemService returns null.
		return context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
	}

	/**
	 * Helper method to get the default camelCase Gson instance
	 */
	open val defaultGson: Gson
		get() =
			GsonProvider.getNonNullGson()

	/**
	 * Factory method to create an instance of Retrofit for guest pass
	 */
	open fun createGuestPassService(context: Context): Retrofit {
		return GuestPassRetrofitHolder.getOrCreateService(
			defaultGson,
			createOkHttpClient(context),
			getNetworkConfigProvider(context),
		)
	}

	/**
	 * Factory method to get NetworkConfigProvider
	 */
	open fun getNetworkConfigProvider(context: Context): NetworkConfigProvider {
		// Every create method asks for this more than once, so an override changes both the client
		// config and the base URLs.
		return NetworkConfigProvider.getInstance(context)
	}

	/**
	 * Factory method to create an instance of Retrofit for events
	 */
	open fun createPhxxEventsService(context: Context): Retrofit {
		return PhxxEventsRetrofitHolder.getOrCreateService(
			defaultGson,
			createOkHttpClient(context),
			getNetworkConfigProvider(context),
		)
	}

	/**
	 * Factory method to create an instance of OkHttpClient
	 */
	open fun createOkHttpClient(context: Context): OkHttpClient {
		// A new authenticator is built here each time, but getClient ignores it once a client is
		// cached.
		return OkHttpClientFactory.getClient(
			getNetworkConfigProvider(context),
			context.getAppName(),
			context.getVersionName(),
			createAuthenticator(context)
		)
	}

	/**
	 * Factory method to create an instance of PmPreferences
	 */
	open fun createContextHelper(context: Context): PmPreferences {
		return PmPreferences(context)
	}

	/**
	 * Factory method to create an instance of Retrofit for phxx
	 */
	open fun createPhxxService(context: Context): Retrofit {
		return PhxxRetrofitHolder.getOrCreateService(
			defaultGson,
			createOkHttpClient(context),
			getNetworkConfigProvider(context),
		)
	}

	/**
	 * Factory method to create an instance of Retrofit for primary
	 */
	open fun createPrimaryService(context: Context): Retrofit {
		return PrimaryRetrofitHolder.getOrCreateService(
			defaultGson,
			createOkHttpClient(context),
			getNetworkConfigProvider(context),
		)
	}

	/**
	 * Factory method to create an instance of Retrofit for phxx on a client of its own without a
	 * token authenticator, so a 401 reaches the caller instead of a token refresh
	 */
	open fun createUnAuthenticatedClient(context: Context): Retrofit {
		val networkConfig = getNetworkConfigProvider(context)
		return PhxxRetrofitHolder.createService(
			defaultGson,
			OkHttpClientFactory.createClient(networkConfig, context.getAppName(), context.getVersionName(), null),
			networkConfig.phxxURL,
		)
	}

	/**
	 * Factory method to create an instance of TokenAuthenticator for authentication
	 */
	open fun createAuthenticator(context: Context): TokenAuthenticator {
		// tokenStore is passed as it is now; a null here is not updated if the property is set
		// later.
		return TokenAuthenticator(
			tokenStore,
			createConnectivityStatus(context)
		)
	}

	/**
	 * Factory method to create an instance of Retrofit for sessions
	 */
	open fun createSessionsService(context: Context): Retrofit {
		return SessionsRetrofitHolder.getOrCreateService(
			defaultGson,
			createOkHttpClient(context),
			getNetworkConfigProvider(context),
		)
	}

	/**
	 * Factory method to get SharedPreferences
	 */
	open fun getPreferences(context: Context): SharedPreferences {
		return context.getLegacyPreferences()
	}

	/**
	 * Helper method to get the default snake_case Gson instance
	 */
	open val snakeCaseGson: Gson
		get() = SnakeCaseGsonProvider.getNonNullGson()

	/**
	 * Factory method to create an instance of Retrofit for primary with the snake_case Gson instance
	 */
	open fun createSnakeCasePrimaryService(context: Context): Retrofit {
		// This uses the same client and primary URL as createPrimaryService, but has its own
		// cached Retrofit and differs only in JSON key naming.
		return SnakeCasePrimaryRetrofitHolder.getOrCreateService(
			snakeCaseGson,
			createOkHttpClient(context),
			getNetworkConfigProvider(context),
		)
	}
}
