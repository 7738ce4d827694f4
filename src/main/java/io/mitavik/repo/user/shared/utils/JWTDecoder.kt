package io.mitavik.repo.user.shared.utils

import com.auth0.android.jwt.Claim
import java.util.Date

/**
 * The parts of a decoded JSON web token that the app reads.
 */
interface JWTDecoder {
    val jwtString: String
    val audience: List<String>
    val claims: Map<String, Claim>
    val expiresAt: Date?
    val header: Map<String, String>
    val id: String?
    val issuedAt: Date?
    val issuer: String?
    val notBefore: Date?
    val signature: String
    val subject: String?

    fun getClaim(name: String): Claim

    fun isExpired(leeway: Long): Boolean
}
