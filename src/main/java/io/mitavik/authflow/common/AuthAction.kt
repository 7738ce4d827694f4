package io.mitavik.authflow.common

/**
 * What the sign-in and create-account screens ask their view models to do.
 */
sealed class AuthAction {
    data class CredentialsSubmitted(val email: String, val password: String) : AuthAction()
    data class SubmitCredentials(val email: String, val password: String) : AuthAction()
    data class SocialLoginAction(val token: String) : AuthAction()
}
