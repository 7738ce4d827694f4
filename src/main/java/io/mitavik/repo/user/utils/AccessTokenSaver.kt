/*
 * Implementers supply the network config, vault, decoder generator and refresh actor.
 * saveAccessToken bundles the first three with the response into one event, so the actor does all
 * token storage on its side.
 */
package io.mitavik.repo.user.utils

import io.mitavik.api.config.NetworkConfig
import io.mitavik.repo.user.shared.delegates.RefreshTokenActor
import io.mitavik.repo.user.shared.delegates.RefreshTokenEvents
import io.mitavik.repo.user.shared.utils.AuthDataVault
import io.mitavik.repo.user.shared.utils.JWTDecoderGenerator
import io.mitavik.repo.user.wire.models.OAuthRequestResponseWT
import kotlinx.coroutines.CompletableDeferred

interface AccessTokenSaver {
    val networkConfig: NetworkConfig
    val refreshTokenHelper: RefreshTokenActor
    val authDataVault: AuthDataVault
    val jwtDecoderGenerator: JWTDecoderGenerator

    /**
     * Sends the access token to the refresh token actor to be saved and waits until it is stored
     * @param response authentication response
     */
    suspend fun saveAccessToken(response: OAuthRequestResponseWT, replaceExisting: Boolean) {
        // The actor completes this deferred once the token is stored, and that is what releases
        // the caller.
        val deferred = CompletableDeferred<Unit>()
        refreshTokenHelper.refreshTokenConfluence.send(
            RefreshTokenEvents.SaveToken(
                networkConfig = networkConfig,
                authDataVault = authDataVault,
                jwtDecoderGenerator = jwtDecoderGenerator,
                oauthResponse = response,
                replaceTokenWithValidExisting = replaceExisting,
                waitForTokenSave = deferred
            )
        )
        // await has no timeout: if the actor never completes the deferred, this call stays
        // suspended until its coroutine is cancelled.
        deferred.await()
    }
}
