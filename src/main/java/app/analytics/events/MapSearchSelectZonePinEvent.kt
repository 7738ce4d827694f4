/*
 * Builds a trackable event with a fixed default id and one property holding the internal zone
 * code.
 */
package app.analytics.events

import analytics.bootstrap.TrackableEvent

data class MapSearchSelectZonePinEvent (
    val eventId: String = "ondemmapsearch_select_zonepin",
    private val internalZoneCode: String? = null
) : TrackableEvent {
    override fun identifier(): String = eventId

    /**
     * A null internalZoneCode keeps the key, mapped to null.
     */
    override fun properties(): Map<String, String?> =
        mapOf(
            "internal_zone_code" to internalZoneCode
        )

    override fun toString(): String =
        "ondemmapsearch_select_zonepin_event(eventId=$eventId, internalZoneCode=$internalZoneCode)"
}
