/*
 * Tests RefreshTokenActor by sending events into its refreshTokenConfluence channel and awaiting
 * the CompletableDeferred each event carries. signIn first stores a token with refresh token
 * refresh-1 through a SaveToken event. A RefreshToken event then calls FakeAuthServer, which
 * records each client id and refresh token and answers with a new access token and refresh-2.
 * Shared preferences back both the NetworkConfigProvider and the vault, so the tests read the
 * stored tokens and user id back from them. The second test's throttler allows one refresh, so
 * three queued requests must make one server call and all get the new token.
 */
package io.mitavik.repo.user.shared.delegates

import android.app.Application
import android.content.Context
import android.util.Base64
import io.mitavik.api.config.NetworkConfigProvider
import io.mitavik.configstore.ConfigBehavior
import io.mitavik.repo.user.shared.utils.AndroidJWTDecoderGenerator
import io.mitavik.repo.user.shared.utils.UserAuthDataVault
import io.mitavik.repo.user.wire.interfaces.AuthInterface
import io.mitavik.repo.user.wire.models.OAuthRequestResponseWT
import io.mitavik.repo.user.wire.models.UserInfoWT
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class OAuthTokenRefreshTest {

    /**
     * Builds a three-part dotted token whose middle part is the payload in URL-safe Base64 without
     * padding or line breaks, so the decoder can read its claims; the first and last parts are
     * fixed.
     */
    private fun jwt(payload: String) = "eyJhbGciOiJIUzI1NiJ9." +
        Base64.encodeToString(payload.toByteArray(), Base64.URL_SAFE or Base64.NO_PADDING or Base64.NO_WRAP) + ".c2ln"

    private class FakeAuthServer(private val issued: String) : AuthInterface {
        /**
         * Each refresh appends (clientId, refreshToken); the tests use the list both to count
         * calls and to check what was sent.
         */
        val refreshes = mutableListOf<Pair<String, String>>()
        /**
         * error() throws IllegalStateException, so any call to these methods makes the request
         * fail.
         */
        override suspend fun getPMTokenFromGoogleToken(grantType: String, clientId: String, token: String) = error("unused")
        override suspend fun getPMTokenFromCreds(grantType: String, clientId: String, username: String, password: String, useMobileAuth: String) = error("unused")
        override suspend fun refreshPMTokenFromRefreshToken(grantType: String, clientId: String, refreshToken: String): OAuthRequestResponseWT {
            refreshes += clientId to refreshToken
            return OAuthRequestResponseWT(issued, 3600, "refresh-2", "api")
        }
        override suspend fun getUserInfo(): UserInfoWT = error("unused")
    }

    private lateinit var config: NetworkConfigProvider
    private lateinit var vault: UserAuthDataVault
    private lateinit var newToken: String
    private lateinit var server: FakeAuthServer

    @Before
    fun setUp() {
        val context = RuntimeEnvironment.getApplication()
        // ConfigBehavior gets its preferences before any provider or actor in the test is built.
        ConfigBehavior.initialize(context.getSharedPreferences("config.behavior", Context.MODE_PRIVATE))
        config = NetworkConfigProvider(context.packageName, context.getSharedPreferences("NETWORK_CONFIG", Context.MODE_PRIVATE))
        vault = UserAuthDataVault(context, context.getSharedPreferences("vault", Context.MODE_PRIVATE))
        // The new token's payload carries sub 42 and client id google_pm.
        newToken = jwt("""{"sub":"42","client_id":"google_pm"}""")
        server = FakeAuthServer(newToken)
    }

    /** Stores a signed-in user's token, issued to [clientId] with refresh token "refresh-1", through [actor]. */
    private suspend fun signIn(actor: RefreshTokenActor, clientId: String) {
        // The SaveToken event completes this deferred once it is handled, so signIn returns only
        // after the save.
        val saved = CompletableDeferred<Unit>()
        actor.refreshTokenConfluence.send(RefreshTokenEvents.SaveToken(config, vault, AndroidJWTDecoderGenerator,
            OAuthRequestResponseWT(jwt("""{"sub":"42","client_id":"$clientId"}"""), 3600, "refresh-1", "api"), true, saved))
        saved.await()
    }

    @Test
    fun refreshSendsTheStoredRefreshTokenToTheIssuingClientAndStoresTheNewTokens() = runBlocking {
        val actor = RefreshTokenActor(CoroutineScope(Dispatchers.IO), ThreadSafeTokenTimeRefreshThrottler)
        signIn(actor, "google_pm")

        val refreshed = CompletableDeferred<Pair<OAuthRequestResponseWT?, Exception?>>()
        actor.refreshTokenConfluence.send(RefreshTokenEvents.RefreshToken(server, config, vault, AndroidJWTDecoderGenerator, refreshed))

        assertEquals(newToken, refreshed.await().first?.accessToken)
        // The refresh goes to the client named in the stored token's client_id, with the stored
        // refresh-1.
        assertEquals(listOf("google_pm" to "refresh-1"), server.refreshes)
        assertEquals(newToken, config.accessToken?.token)
        assertEquals("refresh-2", config.refreshToken)
        // Both tokens carry sub 42, so the vault's user id is 42 either way.
        assertEquals(42, vault.getUserId())
    }

    /** Requests refused together queue their refreshes: one refresh is made and every request gets its token. */
    @Test
    fun refreshesQueuedBehindARefreshGetItsToken() = runBlocking {
        val throttler = object : TokenTimeRefreshThrottler {
            var fetched = false
            // Allows a refresh only until the first updateLastFetchTime call; every later request
            // must reuse that one refresh's token.
            override fun canAttemptTokenRefresh() = !fetched
            override fun updateLastFetchTime() { fetched = true }
        }
        val actor = RefreshTokenActor(CoroutineScope(Dispatchers.IO), throttler)
        signIn(actor, "app_password_cred")

        val answers = List(3) { CompletableDeferred<Pair<OAuthRequestResponseWT?, Exception?>>() }
        // All three events are sent before any answer is awaited, so they queue in the channel one
        // behind another.
        answers.forEach { actor.refreshTokenConfluence.send(RefreshTokenEvents.RefreshToken(server, config, vault, AndroidJWTDecoderGenerator, it)) }

        // Every deferred gets the new token, while the server's list shows a single call.
        assertEquals(List(3) { newToken }, answers.map { it.await().first?.accessToken })
        assertEquals(1, server.refreshes.size)
    }
}
