/*
 * Represents choosing to show more vehicles on the on-demand zone detail screen as an analytics
 * event that holds only an id.
 */
package app.analytics.events

import analytics.bootstrap.AnalyticsIdentity

internal class ZoneDetailShowMoreVehiclesEvent(private val eventId: String = "ondemzonedetail_select_showmorevehicles") : AnalyticsIdentity {
    override fun identifier(): String = eventId

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ZoneDetailShowMoreVehiclesEvent) return false
        if (identifier() != other.identifier()) return false

        return true
    }

    /**
     * Hashing only the id keeps hashCode in step with equals, which checks only the id.
     */
    override fun hashCode(): Int = identifier().hashCode()

    override fun toString(): String = "ondemzonedetail_select_showmorevehicles_event(eventId=${identifier()})"
}
