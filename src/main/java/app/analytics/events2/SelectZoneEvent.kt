/*
 * Analytics event, default identifier "Select Zone", reporting four required zone fields and an
 * optional selection method.
 */
package app.analytics.events2

import analytics.bootstrap.TrackableEvent

data class SelectZoneEvent(
    private val eventId: String = "Select Zone",
    private val signageCode: String,
    private val parkingType: String,
    private val internalZoneCode: String,
    private val zoneLocationName: String,
    private val zoneSelectMethod: String? = null,
) : TrackableEvent {
    override fun identifier(): String =
        eventId

    /**
     * Values may be null: if zoneSelectMethod keeps its null default, the key zone_select_method
     * is still present and maps to null.
     */
    override fun properties(): Map<String, String?> =
        mapOf(
            "signage_code" to signageCode,
            "parking_type" to parkingType,
            "internal_zone_code" to internalZoneCode,
            "zone_location_name" to zoneLocationName,
            "zone_select_method" to zoneSelectMethod,
        )
}
