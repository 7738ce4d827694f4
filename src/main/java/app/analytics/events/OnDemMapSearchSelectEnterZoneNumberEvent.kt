package app.analytics.events

import analytics.bootstrap.AnalyticsIdentity

/**
 * Holds a property-free analytics identity carrying just an event id, which callers can override.
 * Instances are equal when identifier() matches, and hashCode is that id's hash.
 */
class OnDemMapSearchSelectEnterZoneNumberEvent(private val eventId: String = "ondemmapsearch_select_enterzonenumber") : AnalyticsIdentity {
  override fun identifier() = eventId

  override fun equals(o: Any?): Boolean {
    if (this === o) return true
    if (o !is OnDemMapSearchSelectEnterZoneNumberEvent) return false
    if (identifier() != o.identifier()) return false

    return true
  }

  override fun hashCode(): Int {
    var result = identifier().hashCode()
    return result
  }

  override fun toString(): String {
    return "ondemmapsearch_select_enterzonenumber_event(eventId=${identifier()})"
  }
}
