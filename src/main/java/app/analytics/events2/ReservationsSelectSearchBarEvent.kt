/*
 * Identifier-only event recorded when the reservations search bar is selected; no properties.
 */
package app.analytics.events2

import analytics.bootstrap.AnalyticsIdentity

data class ReservationsSelectSearchBarEvent(
  private val eventId: String = "Reservations Select Search Bar",
) : AnalyticsIdentity {
  override fun identifier(): String {
    return this.eventId
  }
}
