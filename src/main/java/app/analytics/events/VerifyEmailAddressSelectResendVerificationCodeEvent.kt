/*
 * Reports a resend-verification-code selection by its fixed default id; two default instances
 * compare equal because eventId is their only field.
 */
package app.analytics.events

import analytics.bootstrap.AnalyticsIdentity

data class VerifyEmailAddressSelectResendVerificationCodeEvent (
    val eventId: String = "verify_emailaddress_select_resendverificationcode"
) : AnalyticsIdentity {
    override fun identifier(): String = eventId

    override fun toString(): String = "verify_emailaddress_select_resendverificationcode_event(eventId=$eventId)"
}
