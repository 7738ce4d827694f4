package app.analytics.events

import analytics.bootstrap.AnalyticsIdentity

data class ZoneDetailSelectAcctSelectionEvent (
    override val eventId: String = "ondemzonedetail_select_acctselection"
) : AnalyticsIdentity {
    /**
     * Replaces the generated data class toString with this fixed event-style prefix.
     */
    override fun toString(): String = "ondemzonedetail_select_acctselection_event(eventId=$eventId)"
}
