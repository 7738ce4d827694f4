/*
 * Turns a raw JWT string into a JWTDecoder for claim reads.
 */
package io.mitavik.repo.user.shared.utils

interface JWTDecoderGenerator {
    fun generateJWTDecoder(jwtString: String): JWTDecoder
}
