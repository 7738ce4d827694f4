/*
 * Analytics event, default identifier "View Confirmation Screen", that reports a payment
 * breakdown, zone details and supplier details as string properties. Amounts are typed String and
 * pass through unchanged, and identifier() and properties() only read the constructor values.
 */
package app.analytics.events2

import analytics.bootstrap.TrackableEvent

data class ViewConfirmationScreenEvent(
    private val eventId: String = "View Confirmation Screen",
    private val parkingAmount: String,
    private val transactionFee: String,
    private val paymentAmount: String,
    private val paymentMethod: String,
    private val signageCode: String,
    private val parkingType: String,
    private val internalZoneCode: String,
    private val zoneLocationName: String,
    private val supplierId: String,
    private val supplierName: String,
    private val androidRefactoredFlow: String? = null,
) : TrackableEvent {
    override fun identifier(): String =
        eventId

    /**
     * There are eleven entries, one for each field except eventId, and mapOf keeps this insertion
     * order. Only android_refactored_flow can be null; with its null default the key is still
     * present.
     */
    override fun properties(): Map<String, String?> =
        mapOf(
            "parking_amount" to parkingAmount,
            "transaction_fee" to transactionFee,
            "payment_amount" to paymentAmount,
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
