package app.analytics.events

import analytics.bootstrap.TrackableEvent

/**
 * Holds one analytics event with a required, non-null internal zone code exposed under
 * internal_zone_code. Equality compares the event id and that code, and hashCode combines the same
 * two values.
 */
class SessionCardSelectConfirmExtendEvent(private val eventId: String = "sessioncard_select_confirmextend", private val internalZoneCode: String) : TrackableEvent {
  override fun identifier() = eventId
  override fun properties() = mapOf(
    "internal_zone_code" to internalZoneCode
  )

  override fun equals(o: Any?): Boolean {
    if (this === o) return true
    if (o !is SessionCardSelectConfirmExtendEvent) return false
    if (identifier() != o.identifier()) return false
    if (internalZoneCode != o.internalZoneCode) return false

    return true
  }

  override fun hashCode(): Int {
    var result = identifier().hashCode()
    // The code is non-null here, so no null fallback is needed: hash = id.hashCode() * 31 +
    // internalZoneCode.hashCode().
    result = 31 * result + internalZoneCode.hashCode()

    return result
  }

  override fun toString(): String {
    return "sessioncard_select_confirmextend_event(eventId=${identifier()}, internalZoneCode=${internalZoneCode})"
  }
}
