/*
 * Models the create account tap during signup as an identity with only an eventId.
 */
package app.analytics.events2

import analytics.bootstrap.AnalyticsIdentity

data class SignupSelectCreateAccountEvent(
    val eventId: String = "Signup Select Create Account"
) : AnalyticsIdentity {
    override fun identifier(): String = eventId
}
