/*
 * Reports a successful SSO token refresh as an event with two properties.
 */
package app.analytics.events2

import analytics.bootstrap.TrackableEvent

data class SSORefreshTokenSuccessEvent(
    private val eventId: String = "SSO Refresh Token Success",
    private val newRefreshTokenReceived: String,
    private val localizedErrorDescription: String? = null,
) : TrackableEvent {
    override fun identifier() = eventId

    /**
     * The default null description stays in the map as a null-valued entry, so the key is present
     * even when no description is passed.
     */
    override fun properties() = mapOf(
        "new_refresh_token_received" to newRefreshTokenReceived,
        "localized_error_description" to localizedErrorDescription,
    )
}
