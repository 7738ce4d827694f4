/*
 * Holds one analytics event with an optional total vehicle count, defaulting to null. properties()
 * always includes the total_vehicle_count key, with a null value when no count was given. Equality
 * covers the event id plus the count.
 */
package app.analytics.events

import analytics.bootstrap.TrackableEvent

class OnDemCheckoutSelectChangeVehicleEvent(private val eventId: String = "ondemcheckout_select_changevehicle", private val totalVehicleCount: String? = null) : TrackableEvent {
  override fun identifier() = eventId
  override fun properties() = mapOf(
    "total_vehicle_count" to totalVehicleCount
  )

  override fun equals(o: Any?): Boolean {
    if (this === o) return true
    if (o !is OnDemCheckoutSelectChangeVehicleEvent) return false
    if (identifier() != o.identifier()) return false
    if (totalVehicleCount != o.totalVehicleCount) return false

    return true
  }

  override fun hashCode(): Int {
    var result = identifier().hashCode()
    // A null count adds 0, so two null counts match in hash as they do in equals.
    result = 31 * result + (totalVehicleCount?.hashCode() ?: 0)

    return result
  }

  override fun toString(): String {
    return "ondemcheckout_select_changevehicle_event(eventId=${identifier()}, totalVehicleCount=${totalVehicleCount})"
  }
}
