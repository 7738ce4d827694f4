package io.mitavik.repo.user.shared.utils

/**
 * Singleton factory that returns a new AndroidJWTDecoder for each token string.
 */
object AndroidJWTDecoderGenerator : JWTDecoderGenerator {
    override fun generateJWTDecoder(jwtString: String): JWTDecoder {
        return AndroidJWTDecoder(jwtString)
    }
}
