package app.analytics.events

import analytics.bootstrap.AnalyticsIdentity

data class ZoneDetailSelectChangeDurationEvent (
    override val eventId: String = "ondemzonedetail_select_changeduration"
) : AnalyticsIdentity {
    /**
     * Replaces the generated data class toString with this fixed event-style prefix.
     */
    override fun toString(): String = "ondemzonedetail_select_changeduration_event(eventId=$eventId)"
}
