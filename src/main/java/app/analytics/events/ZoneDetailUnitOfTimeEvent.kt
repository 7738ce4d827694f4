/*
 * Represents choosing a unit of time on the on-demand zone detail screen as an analytics event
 * with an id and a unit property.
 */
package app.analytics.events

import analytics.bootstrap.TrackableEvent

internal class ZoneDetailUnitOfTimeEvent(private val eventId: String = "ondemzonedetail_select_unitoftime", private val unit: String) : TrackableEvent {
    override fun identifier(): String = eventId

    /**
     * The unit is reported under the key unit and also takes part in equality.
     */
    override fun properties(): Map<String, String> = mapOf(
        "unit" to unit,
    )

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ZoneDetailUnitOfTimeEvent) return false
        if (identifier() != other.identifier()) return false
        if (unit != other.unit) return false

        return true
    }

    /**
     * Mixes both fields as 31 * idHash + unitHash, matching the two fields that equals compares.
     */
    override fun hashCode(): Int = 31 * identifier().hashCode() + unit.hashCode()

    override fun toString(): String = "ondemzonedetail_select_unitoftime_event(eventId=${identifier()}, unit=$unit)"
}
