/*
 * Reports a completed login by its fixed default id; toString replaces the data-class default
 * text.
 */
package app.analytics.events

import analytics.bootstrap.AnalyticsIdentity

data class SignupCompleteLoginEvent (
    val eventId: String = "signup_complete_login"
) : AnalyticsIdentity {
    override fun identifier(): String = eventId

    override fun toString(): String = "signup_complete_login_event(eventId=$eventId)"
}
