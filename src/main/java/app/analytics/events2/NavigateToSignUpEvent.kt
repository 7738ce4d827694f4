/*
 * Supplies the identifier for the sign-up navigation event, which carries no properties.
 */
package app.analytics.events2

import analytics.bootstrap.AnalyticsIdentity

data class NavigateToSignUpEvent(
    private val eventId: String = "Navigate To Sign Up",
) : AnalyticsIdentity {
    override fun identifier() = eventId
}
