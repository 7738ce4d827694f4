package app.analytics.events

import analytics.bootstrap.AnalyticsIdentity

/**
 * Holds a property-free analytics identity whose only state is an event id with a fixed default.
 * Equality compares that id alone, and hashCode returns its hash, so equal instances hash alike.
 */
class SessionCardSelectConfirmAlertDurationEvent(private val eventId: String = "sessioncard_select_confirmalertduration") : AnalyticsIdentity {
  override fun identifier() = eventId

  override fun equals(o: Any?): Boolean {
    if (this === o) return true
    if (o !is SessionCardSelectConfirmAlertDurationEvent) return false
    if (identifier() != o.identifier()) return false

    return true
  }

  override fun hashCode(): Int {
    var result = identifier().hashCode()
    return result
  }

  override fun toString(): String {
    return "sessioncard_select_confirmalertduration_event(eventId=${identifier()})"
  }
}
