/*
 * Reports a confirm-signup selection by its fixed default id; instances with the same eventId
 * compare equal.
 */
package app.analytics.events

import analytics.bootstrap.AnalyticsIdentity

data class SignupSelectConfirmSignupEvent (
    val eventId: String = "signup_select_confirmsignup"
) : AnalyticsIdentity {
    override fun identifier(): String = eventId

    override fun toString(): String = "signup_select_confirmsignup_event(eventId=$eventId)"
}
