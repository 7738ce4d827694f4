/*
 * Identifier-only event recorded when the events tab on venue detail is selected.
 */
package app.analytics.events2

import analytics.bootstrap.AnalyticsIdentity

data class VenueDetailSelectEventsTabEvent(
  private val eventId: String = "Venue Detail Select Events Tab",
) : AnalyticsIdentity {
  override fun identifier(): String {
    return this.eventId
  }
}
