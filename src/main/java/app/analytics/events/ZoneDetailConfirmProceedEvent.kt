/*
 * Represents confirming to proceed on the on-demand zone detail screen as an analytics event
 * identified by one string id.
 */
package app.analytics.events

import analytics.bootstrap.AnalyticsIdentity

internal class ZoneDetailConfirmProceedEvent(private val eventId: String = "ondemzonedetail_select_confirmproceed") : AnalyticsIdentity {
    override fun identifier(): String = eventId

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ZoneDetailConfirmProceedEvent) return false
        // Only ids are compared, and because the class check runs first, another event class with
        // the same id is unequal.
        if (identifier() != other.identifier()) return false

        return true
    }

    override fun hashCode(): Int = identifier().hashCode()

    override fun toString(): String = "ondemzonedetail_select_confirmproceed_event(eventId=${identifier()})"
}
