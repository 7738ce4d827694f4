/*
 * Identifier-only event recorded when the map view is chosen from reservations search.
 */
package app.analytics.events2

import analytics.bootstrap.AnalyticsIdentity

data class ReservationsSearchSelectMapViewEvent(
  private val eventId: String = "Reservations Search Select Map View",
) : AnalyticsIdentity {
  override fun identifier(): String {
    return this.eventId
  }
}
