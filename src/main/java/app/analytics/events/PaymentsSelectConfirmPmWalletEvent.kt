package app.analytics.events

import analytics.bootstrap.AnalyticsIdentity

/**
 * Holds a property-free analytics identity keyed by an event id with a fixed default. equals and
 * hashCode both rest on identifier() alone, so any two instances with the same id collapse
 * together in sets and maps.
 */
class PaymentsSelectConfirmPmWalletEvent(private val eventId: String = "payments_select_confirmpmwallet") : AnalyticsIdentity {
  override fun identifier() = eventId

  override fun equals(o: Any?): Boolean {
    if (this === o) return true
    if (o !is PaymentsSelectConfirmPmWalletEvent) return false
    if (identifier() != o.identifier()) return false

    return true
  }

  override fun hashCode(): Int {
    var result = identifier().hashCode()
    return result
  }

  override fun toString(): String {
    return "payments_select_confirmpmwallet_event(eventId=${identifier()})"
  }
}
