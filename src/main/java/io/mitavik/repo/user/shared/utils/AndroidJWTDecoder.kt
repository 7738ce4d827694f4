/*
 * Wraps the Auth0 Android JWT library behind the JWTDecoder interface: the token string is parsed
 * once when the object is built, and every property reads from that single parsed object.
 */
package io.mitavik.repo.user.shared.utils

import com.auth0.android.jwt.Claim
import com.auth0.android.jwt.JWT
import java.util.Date

class AndroidJWTDecoder(override val jwtString: String) : JWTDecoder {

    /**
     * Parsing here means a malformed string fails as soon as the decoder is created, not when a
     * property is first read.
     */
    val jwt = JWT(jwtString)

    override val audience: List<String>
        get() = jwt.audience ?: emptyList()

    override fun getClaim(name: String): Claim = jwt.getClaim(name)
    override val claims: Map<String, Claim>
        get() = jwt.claims

    override val expiresAt: Date?
        get() = jwt.expiresAt

    override val header: Map<String, String>
        get() = jwt.header

    override val id: String?
        get() = jwt.id

    override val issuedAt: Date?
        get() = jwt.issuedAt

    override val issuer: String?
        get() = jwt.issuer

    override val notBefore: Date?
        get() = jwt.notBefore

    override val signature: String
        get() = jwt.signature

    override val subject: String?
        get() = jwt.subject

    override fun isExpired(leeway: Long): Boolean = jwt.isExpired(leeway)
}
