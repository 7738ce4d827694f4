/*
 * Sealed states of one sign-in attempt: waiting, in progress, cancelled, failed, or succeeded by
 * OAuth token or by email and password.
 */
package app.auth.state

sealed class AuthState {
    object Initial : AuthState()
    object Loading : AuthState()
    object Cancelled : AuthState()
    object Failed : AuthState()
    data class SuccessfulOAuth(val idToken: String, val username: String) : AuthState()
    data class SuccessfulPassword(val email: String, val password: String) : AuthState()
}
