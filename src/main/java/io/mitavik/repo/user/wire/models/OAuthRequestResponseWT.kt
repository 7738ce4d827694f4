/*
 * Holds an OAuth token response read from JSON, with its underscore-separated keys mapped by
 * annotation, and turns it into an AccessToken for the app.
 */
package io.mitavik.repo.user.wire.models

import io.mitavik.api.config.AccessToken
import com.google.gson.annotations.SerializedName

data class OAuthRequestResponseWT(
    @SerializedName("access_token") val accessToken: String,
    @SerializedName("expires_in") val expiresIn: Long,
    @SerializedName("refresh_token") val refreshToken: String,
    @SerializedName("scope") private val scope: String
) {
    /**
     * Only the access token string goes into the result, along with the time and security flag the
     * caller passes in.
     */
    fun toAccessToken(timeNow: Long, isSecure: Boolean): AccessToken {
        return AccessToken(accessToken, timeNow, isSecure)
    }
}
