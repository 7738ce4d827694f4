/*
 * Represents favoriting from the active-session detail screen as an analytics event that carries
 * an id plus one property, the internal zone code, which also takes part in equality and hashing.
 */
package app.analytics.events

import analytics.bootstrap.TrackableEvent

internal class ActiveSessionFavoriteEvent(private val eventId: String = "activesessiondetail_select_favorite", private val internalZoneCode: String) : TrackableEvent {
    override fun identifier(): String = eventId

    /**
     * Exposes the zone code under the key internal_zone_code as the event's only property.
     */
    override fun properties(): Map<String, String> = mapOf(
        "internal_zone_code" to internalZoneCode,
    )

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ActiveSessionFavoriteEvent) return false
        if (identifier() != other.identifier()) return false
        if (internalZoneCode != other.internalZoneCode) return false

        return true
    }

    /**
     * Combines both fields as 31 * idHash + codeHash, so it stays consistent with equals, which
     * compares both.
     */
    override fun hashCode(): Int = 31 * identifier().hashCode() + internalZoneCode.hashCode()

    override fun toString(): String = "activesessiondetail_select_favorite_event(eventId=${identifier()}, internalZoneCode=$internalZoneCode)"
}
