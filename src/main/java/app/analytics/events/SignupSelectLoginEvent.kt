package app.analytics.events

import analytics.bootstrap.AnalyticsIdentity

/**
 * With only eventId, any two instances using the default id are equal.
 */
data class SignupSelectLoginEvent (
    override val eventId: String = "signup_select_login"
) : AnalyticsIdentity {
    override fun toString(): String = "signup_select_login_event(eventId=$eventId)"
}
