/*
 * Serializes token saves and refreshes through one unbounded channel read by a single coroutine,
 * so events run strictly in the order they are sent. Callers send an event carrying a deferred and
 * await it. A save completes it with Unit even when saving fails, and a refresh completes it with
 * a response-or-exception pair. lastResponse lets a throttled refresh reuse the previous result.
 */
package io.mitavik.repo.user.shared.delegates

import io.mitavik.repo.user.shared.utils.isCurrent
import io.mitavik.repo.user.wire.models.OAuthRequestResponseWT
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.launch

/**
 * Saves and refreshes the OAuth tokens one event at a time, so two callers never refresh with the
 * same refresh token at once.
 */
class RefreshTokenActor(
    scope: CoroutineScope,
    private val throttler: TokenTimeRefreshThrottler
) {
    /**
     * Unlimited capacity, so send never suspends while waiting for room.
     */
    private val events = Channel<RefreshTokenEvents>(Channel.UNLIMITED)

    private var lastResponse: OAuthRequestResponseWT? = null

    val refreshTokenConfluence: SendChannel<RefreshTokenEvents> = events

    init {
        scope.launch {
            for (event in events) {
                when (event) {
                    is RefreshTokenEvents.SaveToken -> {
                        // Save failures are swallowed so the waiter is always released.
                        runCatching { save(event, event.oauthResponse, event.replaceTokenWithValidExisting) }
                        event.waitForTokenSave.complete(Unit)
                    }
                    is RefreshTokenEvents.RefreshToken -> event.response.complete(refresh(event))
                }
            }
        }
    }

    private suspend fun refresh(event: RefreshTokenEvents.RefreshToken): Pair<OAuthRequestResponseWT?, Exception?> =
        try {
            val refreshToken = event.networkConfig.refreshToken
            check(refreshToken.isNotBlank()) { "No refresh token" }
            val canAttempt = throttler.canAttemptTokenRefresh()
            // If the throttler refuses but the config already holds lastResponse's access token,
            // that response is returned without a call. For example, a second refresh queued
            // behind a successful one gets the freshly saved token instead of the too-soon error.
            lastResponse?.takeIf { !canAttempt && it.accessToken == event.networkConfig.accessToken?.token }
                ?.let { return it to null }
            check(canAttempt) { "Token refresh attempted too soon" }
            // The attempt time is recorded before the network call, so a failed call still counts
            // against the throttle.
            throttler.updateLastFetchTime()
            // The refresh goes to the client that issued the current token.
            val clientId = event.networkConfig.accessToken?.token
                ?.let { runCatching { event.jwtDecoderGenerator.generateJWTDecoder(it).getClaim(CLIENT_ID).asString() }.getOrNull() }
                ?: DEFAULT_CLIENT_ID
            val response = event.authInterface.refreshPMTokenFromRefreshToken(
                clientId = clientId,
                refreshToken = refreshToken
            )
            save(event, response, true)
            lastResponse = response
            response to null
        } catch (exception: Exception) {
            // Any exception, the check failures above included, becomes the second element instead
            // of propagating.
            null to exception
        }

    /**
     * Stores the access and refresh tokens and the user id from the token's subject. Without
     * replaceExisting a stored token that is still current is kept.
     */
    private fun save(event: RefreshTokenEvents, response: OAuthRequestResponseWT, replaceExisting: Boolean) {
        val networkConfig = event.networkConfig
        val existing = networkConfig.accessToken?.token
        if (!replaceExisting && existing != null &&
            runCatching { event.jwtDecoderGenerator.generateJWTDecoder(existing).isCurrent() }.getOrDefault(false)
        ) return
        // expiresIn is scaled by 1000 and added to the current milliseconds, so 3600 gives an
        // expiry one hour from now.
        networkConfig.accessToken = response.toAccessToken(System.currentTimeMillis() + response.expiresIn * 1000, true)
        // A blank refresh token in the response keeps the stored one.
        if (response.refreshToken.isNotBlank()) networkConfig.refreshToken = response.refreshToken
        // A subject that isn't an integer, or a token that fails to decode, leaves the stored user
        // id unchanged.
        runCatching { event.jwtDecoderGenerator.generateJWTDecoder(response.accessToken).subject?.toIntOrNull() }
            .getOrNull()?.let { event.authDataVault.setUserId(it) }
    }

    private companion object {
        const val CLIENT_ID = "client_id"
        const val DEFAULT_CLIENT_ID = "app_password_cred"
    }
}
