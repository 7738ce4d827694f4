/*
 * Describes the start of a zone transaction as a TrackableEvent. Amounts, payment method, and zone
 * and supplier details are all passed in as strings. identifier returns eventId, and properties
 * copies each other field under a fixed snake_case key.
 */
package app.analytics.events2

import analytics.bootstrap.TrackableEvent

data class StartZoneTransactionEvent(
    val eventId: String = "Start Zone Transaction",
    val parkingAmount: String,
    val transactionFee: String,
    val paymentAmount: String,
    val paymentMethod: String,
    val checkoutType: String? = null,

    val signageCode: String,
    val parkingType: String,
    val internalZoneCode: String,
    val zoneLocationName: String,
    val supplierId: String,
    val supplierName: String,
    val androidRefactoredFlow: String? = null,
    val userDistance: String? = null,
    val vehicleState: String? = null
) : TrackableEvent {
    override fun identifier(): String = eventId

    /**
     * The four nullable fields keep their keys with a null value when not given, so the map always
     * holds fourteen entries.
     */
    override fun properties(): Map<String, String?> {
        return mapOf(
            "parking_amount" to parkingAmount,
            "transaction_fee" to transactionFee,
            "payment_amount" to paymentAmount,
            "payment_method" to paymentMethod,
            "checkout_type" to checkoutType,
            "signage_code" to signageCode,
            "parking_type" to parkingType,
            "internal_zone_code" to internalZoneCode,
            "zone_location_name" to zoneLocationName,
            "supplier_id" to supplierId,
            "supplier_name" to supplierName,
            "android_refactored_flow" to androidRefactoredFlow,
            "user_distance" to userDistance,
            "vehicle_state" to vehicleState
        )
    }
}
