/*
 * Builds a vehicle-change analytics event as a TrackableEvent. identifier returns eventId, and
 * properties maps each other constructor value to a fixed snake_case key. Callers pass vehicle,
 * zone and supplier details as strings. The map keeps the android_refactored_flow key even when
 * androidRefactoredFlow is left null.
 */
package app.analytics.events2

import analytics.bootstrap.TrackableEvent

data class ChangeVehicleEvent(
    val eventId: String = "Change Vehicle",
    val vehicleId: String,
    val vehicleIsDefault: String,
    val signageCode: String,
    val parkingType: String,
    val internalZoneCode: String,
    val zoneLocationName: String,
    val supplierId: String,
    val supplierName: String,
    val androidRefactoredFlow: String? = null
) : TrackableEvent {
    override fun identifier(): String = eventId

    override fun properties(): Map<String, String?> {
        return mapOf(
            "vehicle_id" to vehicleId,
            "vehicle_is_default" to vehicleIsDefault,
            "signage_code" to signageCode,
            "parking_type" to parkingType,
            "internal_zone_code" to internalZoneCode,
            "zone_location_name" to zoneLocationName,
            "supplier_id" to supplierId,
            "supplier_name" to supplierName,
            "android_refactored_flow" to androidRefactoredFlow
        )
    }
}
