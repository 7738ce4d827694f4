package io.mitavik.identity

/**
 * Where a saved sign-in identity comes from.
 */
enum class IdentityType {
    GOOGLE,
    CREDENTIAL_STORE
}
