/*
 * Reports an add-new-vehicle selection on zone detail by its fixed default id and a custom
 * toString.
 */
package app.analytics.events

import analytics.bootstrap.AnalyticsIdentity

data class ZoneDetailSelectAddNewVehicleEvent (
    val eventId: String = "ondemzonedetail_select_addnewvehicle"
) : AnalyticsIdentity {
    override fun identifier(): String = eventId

    override fun toString(): String = "ondemzonedetail_select_addnewvehicle_event(eventId=$eventId)"
}
