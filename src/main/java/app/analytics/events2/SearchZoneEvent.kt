/*
 * Reports a zone search as an event whose one property holds the search method.
 */
package app.analytics.events2

import analytics.bootstrap.TrackableEvent

data class SearchZoneEvent(
    private val eventId: String = "Search Zone",
    private val zoneSearchMethod: String,
) : TrackableEvent {
    override fun identifier() = eventId

    /**
     * The caller must pass zoneSearchMethod, because it has no default.
     */
    override fun properties() = mapOf(
        "zone_search_method" to zoneSearchMethod,
    )
}
