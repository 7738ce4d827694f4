package network

import io.mitavik.api.config.NetworkConfig
import io.mitavik.utils.extensions.isNotNullOrBlank
import okhttp3.Interceptor
import okhttp3.Response
import java.io.IOException

/**
 * Interceptor who checks if the request already includes the x-api-key header.
 * If not, the api key from [NetworkConfig] is added as header in the request.
 * If the header is set, the client is understood to be setting it already.
 *
 * It also adds the PMAuthenticationToken header whenever [NetworkConfig] holds a non-blank one,
 * and, when the request has no Authorization header, a bearer token from the access token
 * of [NetworkConfig] if there is one.
 *
 * @property networkConfig [NetworkConfig] set of useful params for network calls.
 */
internal class AuthInterceptor(
    private val networkConfig: NetworkConfig
) : Interceptor {
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val requestBuilder = chain.request().newBuilder()
        // An x-api-key already on the request wins, and none is appended, so the header keeps a
        // single value.
        if (chain.request().header("x-api-key") == null) {
            requestBuilder.addHeader(
                "x-api-key",
                networkConfig.apiKey
            )
        }
        // A null or blank token adds no header.
        if (networkConfig.pmAuthToken.isNotNullOrBlank()) {
            requestBuilder.addHeader(
                "PMAuthenticationToken",
                networkConfig.pmAuthToken
            )
        }
        // An Authorization header set by the caller is kept. The access token only fills the gap,
        // and a null token leaves the request without one.
        if (chain.request().header("Authorization") == null) {
            networkConfig.accessToken?.let {
                // A token "abc" is sent as "Bearer abc".
                requestBuilder.addHeader("Authorization", "Bearer ${it.token}")
            }
        }
        return chain.proceed(requestBuilder.build())
    }
}
