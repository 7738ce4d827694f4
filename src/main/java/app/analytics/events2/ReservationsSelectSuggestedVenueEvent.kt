/*
 * Identifier-only event for choosing a suggested venue in reservations; it sends nothing else.
 */
package app.analytics.events2

import analytics.bootstrap.AnalyticsIdentity

data class ReservationsSelectSuggestedVenueEvent(
  private val eventId: String = "Reservations Select Suggested Venue",
) : AnalyticsIdentity {
  override fun identifier(): String {
    return this.eventId
  }
}
