/*
 * Holds one analytics event with a required duration and internal zone code, exposed under
 * snake_case keys by properties(). Equality compares the event id and both fields, and hashCode
 * combines exactly those values, keeping the two consistent.
 */
package app.analytics.events

import analytics.bootstrap.TrackableEvent

class ExtendCheckoutSelectConfirmExtendEvent(private val eventId: String = "extendcheckout_select_confirmextend", private val duration: String, private val internalZoneCode: String) : TrackableEvent {
  override fun identifier() = eventId
  override fun properties() = mapOf(
    "duration" to duration,
    "internal_zone_code" to internalZoneCode
  )

  override fun equals(o: Any?): Boolean {
    if (this === o) return true
    if (o !is ExtendCheckoutSelectConfirmExtendEvent) return false
    if (identifier() != o.identifier()) return false
    if (duration != o.duration) return false
    if (internalZoneCode != o.internalZoneCode) return false

    return true
  }

  override fun hashCode(): Int {
    // The result is (id.hashCode() * 31 + duration.hashCode()) * 31 + internalZoneCode.hashCode(),
    // with Int overflow wrapping silently.
    var result = identifier().hashCode()
    result = 31 * result + duration.hashCode()
    result = 31 * result + internalZoneCode.hashCode()

    return result
  }

  override fun toString(): String {
    return "extendcheckout_select_confirmextend_event(eventId=${identifier()}, duration=${duration}, internalZoneCode=${internalZoneCode})"
  }
}
