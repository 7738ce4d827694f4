package network

import io.mitavik.api.config.NetworkConfig
import io.mitavik.configstore.ConfigBehavior
import io.mitavik.configstore.models.FeatureFlag
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Interceptor who adds a set of common headers into the request:
 * Connection keep-Alive: Allows reuse of the connection instead of setting up connection during the request
 * SourceAppKey/source_app_key: identifies the app
 * x-experimental-api: set when the experimental API feature flag is enabled
 * x-request-id: contains a request Id used for server debugging, when one is given
 * Content-Type: application/json, unless the request already sets it
 *
 *
 * @property networkConfig [NetworkConfig] set of useful params for network calls
 * @property requestId optional id sent as x-request-id
 */
internal class CommonHeadersInterceptor(
    private val networkConfig: NetworkConfig,
    private val requestId: String? = null
) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        // newBuilder copies the incoming request, so headers added below go on a new request and
        // the original is left as it is.
        val requestBuilder = chain.request().newBuilder()
        // Asks the server to keep the connection open so later calls can reuse it.
        requestBuilder.addHeader("Connection", "keep-alive")
        // The same key is sent under both header names below, so the two values always match.
        requestBuilder.addHeader(
            "SourceAppKey",
            networkConfig.sourceAppKey
        )
        requestBuilder.addHeader(
            "source_app_key",
            networkConfig.sourceAppKey
        )
        // Add experimental header if experimental API support is enabled
        if (ConfigBehavior.isFeatureEnabled(FeatureFlag.EXPERIMENTAL_API)) {
            requestBuilder.addHeader(
                "x-experimental-api",
                "true"
            )
        }
        // A null id adds no header. An empty string is still sent.
        if (requestId != null) requestBuilder.addHeader(
            "x-request-id",
            requestId
        )
        //Avoid override attached header to a request, ex: @Headers("Content-Type:application/json")
        if (chain.request().header("Content-Type") == null) requestBuilder.addHeader(
            "Content-Type",
            "application/json"
        )
        // Only the rebuilt request is sent on, so the headers added above reach the server.
        return chain.proceed(requestBuilder.build())
    }
}
