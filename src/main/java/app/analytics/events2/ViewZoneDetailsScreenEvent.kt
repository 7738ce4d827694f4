/*
 * Records a view of the zone details screen as a TrackableEvent. It holds seven required zone and
 * supplier values and two optional ones privately, and exposes them only through properties() as a
 * map keyed in snake_case.
 */
package app.analytics.events2

import analytics.bootstrap.TrackableEvent

/**
 * Event to track when the zone details screen is viewed.
 */
data class ViewZoneDetailsScreenEvent(
    private val eventId: String = "View Zone Details Screen",
    private val signageCode: String,
    private val parkingType: String,
    private val internalZoneCode: String,
    private val zoneLocationName: String,
    private val paymentMethod: String,
    private val supplierId: String,
    private val supplierName: String,
    private val androidRefactoredFlow: String? = null,
    private val userDistance: String? = null,
) : TrackableEvent{

    /**
     * Returns eventId, which defaults to the screen event name but can be overridden for each
     * instance.
     */
    override fun identifier(): String {
        return eventId
    }

    /**
     * The set of keys is fixed. androidRefactoredFlow and userDistance map to null when omitted
     * instead of losing their entries.
     */
    override fun properties(): Map<String, String?> {
        return mapOf(
            "signage_code" to signageCode,
            "parking_type" to parkingType,
            "internal_zone_code" to internalZoneCode,
            "zone_location_name" to zoneLocationName,
            "payment_method" to paymentMethod,
            "supplier_id" to supplierId,
            "supplier_name" to supplierName,
            "android_refactored_flow" to androidRefactoredFlow,
            "user_distance" to userDistance
        )
    }
}
