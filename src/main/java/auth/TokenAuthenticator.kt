package auth

import io.mitavik.api.shared.repo.ConnectivityStatus
import okhttp3.Authenticator
import okhttp3.Request
import okhttp3.Response
import okhttp3.Route

/**
 * Answers a 401 by retrying the request once with a refreshed bearer token from the token store.
 */
class TokenAuthenticator(
    private val tokenStore: TokenStore?,
    private val connectivityStatus: ConnectivityStatus
) : Authenticator {

    override fun authenticate(route: Route?, response: Response): Request? {
        val store = tokenStore ?: return null
        // A second 401 for the same call gives up instead of looping.
        if (response.priorResponse != null || !connectivityStatus.isOnline()) return null
        val sentToken = response.request.header(AUTHORIZATION)?.removePrefix(BEARER)
        val token = synchronized(this) {
            // Another call may have refreshed the token while this one waited.
            store.getAccessToken()?.takeIf { it != sentToken } ?: store.refreshAccessToken()
        } ?: return null
        return response.request.newBuilder()
            .header(AUTHORIZATION, BEARER + token)
            .build()
    }

    private companion object {
        const val AUTHORIZATION = "Authorization"
        const val BEARER = "Bearer "
    }
}
