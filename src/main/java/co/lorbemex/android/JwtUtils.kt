/*
 * Checks that a token has the dot-separated shape and decodes a base64url segment to UTF-8 text.
 */
package co.lorbemex.android

import android.util.Base64

/**
 * A JWT is header.payload.signature; the payload is base64url-encoded JSON.
 */
object JwtUtils {
    @JvmStatic
    fun isValid(jwt: String?): Boolean {
        // A null token is invalid, and "a..c" has three parts but fails because the middle one is
        // empty.
        val parts = jwt?.split(".") ?: return false
        return parts.size == 3 && parts[1].isNotEmpty()
    }

    @JvmStatic
    fun decodePayload(payload: String): String =
        String(Base64.decode(payload, Base64.URL_SAFE or Base64.NO_PADDING or Base64.NO_WRAP), Charsets.UTF_8)
}
