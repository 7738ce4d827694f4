package io.mitavik.repo.user.wire.models

import io.mitavik.api.config.AccessToken
import v8.c_2

/**
 * expiresIn, refreshToken and scope are read in but never passed to AccessToken by toAccessToken.
 */
data class OAuthRequestResponseWT(
    @c_2("access_token") val accessToken: String,
    @c_2("expires_in") val expiresIn: Long,
    @c_2("refresh_token") val refreshToken: String,
    @c_2("scope") private val scope: String
) {
    /**
     * The caller supplies timeNow, so the token's timestamp follows the caller's clock.
     */
    fun toAccessToken(timeNow: Long, isSecure: Boolean): AccessToken {
        return AccessToken(accessToken, timeNow, isSecure)
    }
}
