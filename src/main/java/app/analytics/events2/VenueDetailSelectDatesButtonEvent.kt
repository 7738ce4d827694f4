/*
 * Analytics identity whose identifier() returns "Venue Detail Select Dates Button" unless another
 * name is passed.
 */
package app.analytics.events2

import analytics.bootstrap.AnalyticsIdentity

data class VenueDetailSelectDatesButtonEvent(
    private val eventId: String = "Venue Detail Select Dates Button",
) : AnalyticsIdentity {
    override fun identifier(): String = eventId
}
