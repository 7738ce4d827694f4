package io.mitavik.authflow.common

/**
 * Which kind of sign-in a flow state belongs to.
 */
enum class OAuthTokenType {
    GOOGLE,
    MITAVIK,
    LEGACY_PM
}
