/*
 * Identifier-only event recorded when the venue detail's details tab is selected.
 */
package app.analytics.events2

import analytics.bootstrap.AnalyticsIdentity

data class VenueDetailSelectDetailsTabEvent(
  private val eventId: String = "Venue Detail Select Details Tab",
) : AnalyticsIdentity {
  override fun identifier(): String {
    return this.eventId
  }
}
