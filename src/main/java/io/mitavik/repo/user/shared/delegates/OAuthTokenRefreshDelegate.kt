/*
 * Answers the API client's token requests from the network config, which is reread from the
 * factory on every access, so no token is cached here. A refresh is a RefreshToken event sent to
 * the single process-wide actor, whose deferred reply is awaited; one delegate exists per process
 * and holds the application context.
 */
package io.mitavik.repo.user.shared.delegates

import android.content.Context
import auth.TokenStore
import io.mitavik.api.config.NetworkConfig
import io.mitavik.api.providers.DefaultApiServiceFactory
import io.mitavik.repo.user.shared.utils.AndroidJWTDecoderGenerator
import io.mitavik.repo.user.shared.utils.UserAuthDataVault
import io.mitavik.repo.user.wire.interfaces.AuthInterface
import io.mitavik.repo.user.wire.models.OAuthRequestResponseWT
import io.mitavik.utils.extensions.UserSharedPrefs
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.runBlocking

/**
 * The API client's token store: hands out the stored access token and, on a 401, refreshes it
 * through the refresh token actor, blocking the OkHttp thread that asked.
 */
class OAuthTokenRefreshDelegate private constructor(
    private val context: Context,
    private val refreshTokenActor: RefreshTokenActor
) : TokenStore {

    private val networkConfig: NetworkConfig
        get() = DefaultApiServiceFactory.getNetworkConfigProvider(context)

    /**
     * Prefers the OAuth access token and falls back to pmAuthToken only when that is not blank;
     * otherwise it returns null.
     */
    override fun getAccessToken(): String? =
        networkConfig.accessToken?.token ?: networkConfig.pmAuthToken.takeIf { it.isNotBlank() }

    /**
     * Blocks the caller until the queued refresh completes, and a refresh queued behind others
     * waits for all of them.
     */
    override fun refreshAccessToken(): String? = runBlocking {
        val deferred = CompletableDeferred<Pair<OAuthRequestResponseWT?, Exception?>>()
        // A new auth service and vault are built for each refresh and carried in the event, so the
        // actor itself holds no Context.
        refreshTokenActor.refreshTokenConfluence.send(
            RefreshTokenEvents.RefreshToken(
                authInterface = DefaultApiServiceFactory.createAuthService(context).create(AuthInterface::class.java),
                networkConfig = networkConfig,
                authDataVault = UserAuthDataVault(context, context.UserSharedPrefs),
                jwtDecoderGenerator = AndroidJWTDecoderGenerator,
                response = deferred
            )
        )
        // A failed refresh completes with a null response, so this returns null instead of
        // throwing.
        deferred.await().first?.accessToken
    }

    companion object {
        @Volatile
        private var instance: OAuthTokenRefreshDelegate? = null

        fun getInstance(context: Context): OAuthTokenRefreshDelegate =
            instance ?: synchronized(this) {
                // The second null check under the lock keeps two threads from each building an
                // instance.
                instance ?: OAuthTokenRefreshDelegate(
                    context.applicationContext,
                    RefreshTokenActorProvider.threadSafeRefreshTokenActor
                ).also { instance = it }
            }
    }
}
