/*
 * Identifier-only event for picking an upcoming event in reservations search; it carries no
 * properties.
 */
package app.analytics.events2

import analytics.bootstrap.AnalyticsIdentity

data class ReservationsSearchSelectUpcomingEventEvent(
  private val eventId: String = "Reservations Search Select Upcoming Event",
) : AnalyticsIdentity {
  override fun identifier(): String {
    return this.eventId
  }
}
