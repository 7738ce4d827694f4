/*
 * Receives a token reply parsed by Gson, mapping the snake_case JSON keys access_token, expires_in
 * and token_type onto camel-case properties.
 */
package com.mitavik.vehicles.api.bmw

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class BMWAuthResponse {
    @Expose
    @SerializedName("access_token")
    var accessToken: String? = null

    @Expose
    @SerializedName("expires_in")
    var expiresIn: Int? = null

    @Expose
    @SerializedName("token_type")
    var tokenType: String? = null
}
