/*
 * Reports a login selection by its fixed default id, with no properties defined here.
 */
package app.analytics.events

import analytics.bootstrap.AnalyticsIdentity

data class SignupSelectLoginEvent (
    val eventId: String = "signup_select_login"
) : AnalyticsIdentity {
    override fun identifier(): String = eventId

    override fun toString(): String = "signup_select_login_event(eventId=$eventId)"
}
