/*
 * Holds one analytics event with a total price, a duration and an internal zone code, all strings,
 * exposed through properties() under snake_case keys. Equality and hashing both cover the event id
 * and these three fields, in the same order.
 */
package app.analytics.events

import analytics.bootstrap.TrackableEvent

class OnDemCheckoutPurchaseOnDemandSessionEvent(private val eventId: String = "ondemcheckout_purchase_ondemandsession", private val totalPrice: String, private val duration: String, private val internalZoneCode: String) : TrackableEvent {
  override fun identifier() = eventId
  override fun properties() = mapOf(
    "total_price" to totalPrice,
    "duration" to duration,
    "internal_zone_code" to internalZoneCode
  )

  override fun equals(o: Any?): Boolean {
    if (this === o) return true
    if (o !is OnDemCheckoutPurchaseOnDemandSessionEvent) return false
    if (identifier() != o.identifier()) return false
    if (totalPrice != o.totalPrice) return false
    if (duration != o.duration) return false
    if (internalZoneCode != o.internalZoneCode) return false

    return true
  }

  override fun hashCode(): Int {
    // Computes ((id * 31 + totalPrice) * 31 + duration) * 31 + internalZoneCode over the fields'
    // hash codes; swapping fields changes the value but not equality.
    var result = identifier().hashCode()
    result = 31 * result + totalPrice.hashCode()
    result = 31 * result + duration.hashCode()
    result = 31 * result + internalZoneCode.hashCode()

    return result
  }

  override fun toString(): String {
    return "ondemcheckout_purchase_ondemandsession_event(eventId=${identifier()}, totalPrice=${totalPrice}, duration=${duration}, internalZoneCode=${internalZoneCode})"
  }
}
