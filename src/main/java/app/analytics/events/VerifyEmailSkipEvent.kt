/*
 * Represents skipping email verification as an analytics event that carries only an id, which
 * equals, hashCode and toString all use.
 */
package app.analytics.events

import analytics.bootstrap.AnalyticsIdentity

internal class VerifyEmailSkipEvent(private val eventId: String = "verify_emailaddress_select_skip") : AnalyticsIdentity {
    override fun identifier(): String = eventId

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is VerifyEmailSkipEvent) return false
        if (identifier() != other.identifier()) return false

        return true
    }

    /**
     * The hash derives solely from the id, the only field that equals compares.
     */
    override fun hashCode(): Int = identifier().hashCode()

    override fun toString(): String = "verify_emailaddress_select_skip_event(eventId=${identifier()})"
}
