/*
 * Builds the OkHttp clients behind the Retrofit holders, with header, user-agent, optional Datadog
 * and auth interceptors, fixed timeouts and an optional token authenticator. getClient caches its
 * first build until clearCachedClient, while createClient always returns a fresh, uncached client.
 * Feature flags are read at each build.
 */
package io.mitavik.api.providers

import com.datadog.android.DatadogInterceptor
import app.tracing.SpanListener
import app.trace.TraceSpan
import auth.TokenAuthenticator
import io.mitavik.api.config.NetworkConfig
import io.mitavik.configstore.ConfigBehavior
import io.mitavik.configstore.models.FeatureFlag
import network.AuthInterceptor
import network.CommonHeadersInterceptor
import network.UserAgentInterceptor
import java.util.UUID
import java.util.concurrent.TimeUnit
import okhttp3.ConnectionPool
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response

object OkHttpClientFactory {
	/**
	 * Filled only by getClient and reset only by clearCachedClient.
	 */
	private var cachedClient: OkHttpClient? = null

	/**
	 * Factory method to create an instance of OkHttpClient configured with interceptors and configurations.
	 */
	fun createClient(
		networkConfig: NetworkConfig,
		appName: String?,
		appVersion: String?,
		authenticator: TokenAuthenticator?
	): OkHttpClient {
		setConfig(networkConfig)

		// Made once per client, not per request, so every request through one client gets the same
		// value.
		val requestIdGenerator = UUID.randomUUID().toString()

		// Create the OkHttpClient.Builder and add interceptors
		val okHttpBuilder = OkHttpClient().newBuilder().apply {
			addNetworkInterceptor(CommonHeadersInterceptor(networkConfig, requestIdGenerator))
			addNetworkInterceptor(UserAgentInterceptor(appName, appVersion))
			addDatadogInterceptor(this, networkConfig)

			// Configure timeouts
			connectTimeout(15, TimeUnit.SECONDS)
			readTimeout(30, TimeUnit.SECONDS)
			writeTimeout(30, TimeUnit.SECONDS)

			// Use legacy protocol if needed
			if (ConfigBehavior.isFeatureEnabled(FeatureFlag.FORCE_LEGACY_HTTP)) {
				// With the flag on, only HTTP/1.1 is offered, and the pool keeps at most 5 idle
				// connections, each dropped after 4 idle seconds.
				protocols(listOf(Protocol.HTTP_1_1))
				connectionPool(ConnectionPool(5, 4, TimeUnit.SECONDS))
			}

			// An application interceptor, so it runs once per call, while the network interceptors
			// above run for each network request.
			this.interceptors().add(AuthInterceptor(networkConfig))
			// With null, OkHttp keeps its default authenticator, so a 401 goes back to the caller.
			authenticator?.let { authenticator(it) }
		}

		// Build and return the configured OkHttpClient instance
		return okHttpBuilder.build()
	}

	fun clearCachedClient() {
		cachedClient = null
	}

	fun getClient(
		networkConfig: NetworkConfig,
		appName: String?,
		appVersion: String?,
		authenticator: TokenAuthenticator?
	): OkHttpClient {
		// Arguments matter only on a cache miss; a later call with another authenticator still
		// gets the first client.
		return cachedClient ?: createClient(
			networkConfig,
			appName,
			appVersion,
			authenticator
		).also { cachedClient = it }
	}

	// Does not store the configuration
	fun setConfig(config: NetworkConfig) {
	}

	/**
	 * Adds the Datadog network interceptor to the [OkHttpClient.Builder].
	 */
	private fun addDatadogInterceptor(okHttpBuilder: OkHttpClient.Builder, config: NetworkConfig) {
		if (ConfigBehavior.isFeatureEnabled(FeatureFlag.REMOTE_NETWORK_LOGGING_FLAG)) {
			okHttpBuilder.networkInterceptors()
				.add(DatadogInterceptor(config.getAllHosts(), NoOpRequestSpanListener()))
		}
	}

	class NoOpRequestSpanListener : SpanListener {
		override fun onRequestEnd(
			request: Request,
			span: TraceSpan,
			response: Response?,
			throwable: Throwable?
		) {
			// Intentionally left empty
		}
	}
}
