/*
 * Reports a back selection on email verification by its fixed default id and overrides the
 * data-class toString.
 */
package app.analytics.events

import analytics.bootstrap.AnalyticsIdentity

data class VerifyEmailAddressSelectBackEvent (
    val eventId: String = "verify_emailaddress_select_back"
) : AnalyticsIdentity {
    override fun identifier(): String = eventId

    override fun toString(): String = "verify_emailaddress_select_back_event(eventId=$eventId)"
}
