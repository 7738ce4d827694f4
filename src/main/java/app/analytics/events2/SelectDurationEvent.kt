/*
 * Reports a chosen duration as an event, adding zone, parking type and supplier details as
 * snake_case properties.
 */
package app.analytics.events2

import analytics.bootstrap.TrackableEvent

/**
 * Seven String fields are required; only eventId and androidRefactoredFlow have defaults.
 */
data class SelectDurationEvent(
    private val eventId: String = "Select Duration",
    private val duration: String,
    private val signageCode: String,
    private val parkingType: String,
    private val internalZoneCode: String,
    private val zoneLocationName: String,
    private val supplierId: String,
    private val supplierName: String,
    private val androidRefactoredFlow: String? = null,
) : TrackableEvent {
    override fun identifier() = eventId

    /**
     * Each field except eventId becomes one property, eight entries in all; a missing
     * androidRefactoredFlow still appears, with a null value.
     */
    override fun properties() = mapOf(
        "duration" to duration,
        "signage_code" to signageCode,
        "parking_type" to parkingType,
        "internal_zone_code" to internalZoneCode,
        "zone_location_name" to zoneLocationName,
        "supplier_id" to supplierId,
        "supplier_name" to supplierName,
        "android_refactored_flow" to androidRefactoredFlow,
    )
}
