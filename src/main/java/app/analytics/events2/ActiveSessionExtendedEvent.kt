/*
 * Builds the analytics record for an active session being extended: identifier() returns the event
 * name, and properties() returns twelve string values under snake_case keys for the tracking
 * layer.
 */
package app.analytics.events2

import analytics.bootstrap.TrackableEvent

data class ActiveSessionExtendedEvent(
  private val eventId: String = "Active Session Extended",
  private val durationInMins: String,
  private val remainingDurationInMins: String,
  private val parkingAmount: String,
  private val transactionFee: String,
  private val paymentAmount: String,
  private val signageCode: String,
  private val parkingType: String,
  private val internalZoneCode: String,
  private val zoneLocationName: String,
  private val supplierId: String,
  private val supplierName: String,
  private val paymentMethod: String,
) : TrackableEvent {
  override fun identifier(): String {
    return this.eventId
  }

  override fun properties(): Map<String, String> {
    // Amounts and codes arrive as strings and pass through unconverted. mapOf keeps this entry
    // order when the map is iterated.
    return mapOf(
      "duration_in_mins" to durationInMins,
      "remaining_duration_in_mins" to remainingDurationInMins,
      "parking_amount" to parkingAmount,
      "transaction_fee" to transactionFee,
      "payment_amount" to paymentAmount,
      "signage_code" to signageCode,
      "parking_type" to parkingType,
      "internal_zone_code" to internalZoneCode,
      "zone_location_name" to zoneLocationName,
      "supplier_id" to supplierId,
      "supplier_name" to supplierName,
      "payment_method" to paymentMethod,
    )
  }
}
