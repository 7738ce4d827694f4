/*
 * Token response whose accessToken property is read from the access_token JSON key.
 */
package io.mitavik.repo.user.wire.models

import com.google.gson.annotations.SerializedName

data class JWTGeneratorResponseWT(
    @SerializedName("access_token")
    val accessToken: String
)
