/*
 * Describes a payment-method change as a TrackableEvent. identifier() returns eventId, and
 * properties() turns the seven required zone and supplier values plus one optional flag into a map
 * keyed in snake_case. Because it is a data class, equality covers every field, eventId included.
 */
package app.analytics.events2

import analytics.bootstrap.TrackableEvent

/**
 * Event to track when user changes payment method.
 */
data class ChangePaymentMethodEvent(
    private val eventId: String = "Change Payment Method",
    private val paymentMethod: String,
    private val signageCode: String,
    private val parkingType: String,
    private val internalZoneCode: String,
    private val zoneLocationName: String,
    private val supplierId: String,
    private val supplierName: String,
    private val androidRefactoredFlow: String? = null
) : TrackableEvent {
    override fun identifier(): String = eventId

    /**
     * Every key is always present. When androidRefactoredFlow is left at its null default, its
     * entry holds a null value rather than being dropped.
     */
    override fun properties(): Map<String, String?> {
        return mapOf(
            "payment_method" to paymentMethod,
            "signage_code" to signageCode,
            "parking_type" to parkingType,
            "internal_zone_code" to internalZoneCode,
            "zone_location_name" to zoneLocationName,
            "supplier_id" to supplierId,
            "supplier_name" to supplierName,
            "android_refactored_flow" to androidRefactoredFlow,
        )
    }
}
