/*
 * Analytics identity whose identifier() returns "Venue Detail Select Back Button" unless another
 * name is passed.
 */
package app.analytics.events2

import analytics.bootstrap.AnalyticsIdentity

data class VenueDetailSelectBackButtonEvent(
    private val eventId: String = "Venue Detail Select Back Button",
) : AnalyticsIdentity {
    override fun identifier(): String = eventId
}
