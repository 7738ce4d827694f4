package app.analytics.events

import analytics.bootstrap.TrackableEvent

/**
 * Holds one analytics event with an optional internal zone code, defaulting to null, and exposes
 * it under internal_zone_code with a null value when it is absent. Equality and hashCode both
 * depend on the event id and that code.
 */
class SessionCardSelectChangeAlertDurationEvent(private val eventId: String = "sessioncard_select_changealertduration", private val internalZoneCode: String? = null) : TrackableEvent {
  override fun identifier() = eventId
  override fun properties() = mapOf(
    "internal_zone_code" to internalZoneCode
  )

  override fun equals(o: Any?): Boolean {
    if (this === o) return true
    if (o !is SessionCardSelectChangeAlertDurationEvent) return false
    if (identifier() != o.identifier()) return false
    if (internalZoneCode != o.internalZoneCode) return false

    return true
  }

  override fun hashCode(): Int {
    var result = identifier().hashCode()
    // The null check is needed because the code is nullable; null folds in as 0.
    result = 31 * result + (internalZoneCode?.hashCode() ?: 0)

    return result
  }

  override fun toString(): String {
    return "sessioncard_select_changealertduration_event(eventId=${identifier()}, internalZoneCode=${internalZoneCode})"
  }
}
