/*
 * Reports a failed SSO token refresh as an event with two properties.
 */
package app.analytics.events2

import analytics.bootstrap.TrackableEvent

data class SSORefreshTokenFailedEvent(
    private val eventId: String = "SSO Refresh Token Failed",
    private val refreshTokenUsed: String,
    private val localizedErrorDescription: String? = null,
) : TrackableEvent {
    override fun identifier() = eventId

    /**
     * When no description is given, the map still holds its key, with a null value, so it is
     * inferred as Map<String, String?>.
     */
    override fun properties() = mapOf(
        "refresh_token_used" to refreshTokenUsed,
        "localized_error_description" to localizedErrorDescription,
    )
}
