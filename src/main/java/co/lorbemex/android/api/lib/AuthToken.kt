/*
 * Holds an auth token and its claims, read from the JSON keys authToken and payload; outside the
 * two-argument constructor they stay empty and null.
 */
package co.lorbemex.android.api.lib

import androidx.annotation.Keep
import co.lorbemex.android.AuthClaims
import co.lorbemex.android.JsonKey

class AuthToken {

    @JsonKey("authToken")
    var authToken: String = ""
        private set

    @JsonKey("payload")
    var payload: AuthClaims? = null
        private set

    @Keep
    @Suppress("unused")
    constructor()

    constructor(authToken: String, payload: AuthClaims) {
        this.authToken = authToken
        this.payload = payload
    }
}
