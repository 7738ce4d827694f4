package io.mitavik.repo.user.shared.delegates

import io.mitavik.api.config.NetworkConfig
import io.mitavik.repo.user.shared.utils.AuthDataVault
import io.mitavik.repo.user.shared.utils.JWTDecoderGenerator
import io.mitavik.repo.user.wire.interfaces.AuthInterface
import io.mitavik.repo.user.wire.models.OAuthRequestResponseWT
import kotlinx.coroutines.CompletableDeferred

/**
 * What the refresh token actor is asked to do, one at a time; each event carries the deferred
 * that the actor completes when it is done.
 */
sealed class RefreshTokenEvents {
    abstract val networkConfig: NetworkConfig
    abstract val authDataVault: AuthDataVault
    abstract val jwtDecoderGenerator: JWTDecoderGenerator

    class RefreshToken(
        val authInterface: AuthInterface,
        override val networkConfig: NetworkConfig,
        override val authDataVault: AuthDataVault,
        override val jwtDecoderGenerator: JWTDecoderGenerator,
        val response: CompletableDeferred<Pair<OAuthRequestResponseWT?, Exception?>>
    ) : RefreshTokenEvents()

    class SaveToken(
        override val networkConfig: NetworkConfig,
        override val authDataVault: AuthDataVault,
        override val jwtDecoderGenerator: JWTDecoderGenerator,
        val oauthResponse: OAuthRequestResponseWT,
        val replaceTokenWithValidExisting: Boolean,
        val waitForTokenSave: CompletableDeferred<Unit>
    ) : RefreshTokenEvents()
}
