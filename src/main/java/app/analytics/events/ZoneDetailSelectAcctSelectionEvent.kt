/*
 * Reports an account selection on zone detail by its fixed default id; identifier simply returns
 * eventId.
 */
package app.analytics.events

import analytics.bootstrap.AnalyticsIdentity

data class ZoneDetailSelectAcctSelectionEvent (
    val eventId: String = "ondemzonedetail_select_acctselection"
) : AnalyticsIdentity {
    override fun identifier(): String = eventId

    override fun toString(): String = "ondemzonedetail_select_acctselection_event(eventId=$eventId)"
}
