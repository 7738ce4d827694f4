/*
 * Reports a restore of saved instance state on zone detail by its fixed default id, without
 * properties.
 */
package app.analytics.events

import analytics.bootstrap.AnalyticsIdentity

data class ZoneDetailRestoreInstanceStateEvent (
    val eventId: String = "ondemzonedetail_restore_instance_state"
) : AnalyticsIdentity {
    override fun identifier(): String = eventId

    override fun toString(): String = "ondemzonedetail_restore_instance_state_event(eventId=$eventId)"
}
