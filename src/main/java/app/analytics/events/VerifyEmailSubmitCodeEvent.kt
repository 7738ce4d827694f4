/*
 * Represents submitting the email verification code as an analytics event that holds only an id,
 * with a default that can be overridden.
 */
package app.analytics.events

import analytics.bootstrap.AnalyticsIdentity

internal class VerifyEmailSubmitCodeEvent(private val eventId: String = "verify_emailaddress_select_submitcode") : AnalyticsIdentity {
    override fun identifier(): String = eventId

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is VerifyEmailSubmitCodeEvent) return false
        // Instances match when their ids match, so two default instances compare equal.
        if (identifier() != other.identifier()) return false

        return true
    }

    override fun hashCode(): Int = identifier().hashCode()

    override fun toString(): String = "verify_emailaddress_select_submitcode_event(eventId=${identifier()})"
}
