/*
 * Reports a confirm-vehicle selection by its fixed default id; passing another eventId changes
 * what identifier returns.
 */
package app.analytics.events

import analytics.bootstrap.AnalyticsIdentity

data class VehiclesSelectConfirmVehicleEvent (
    val eventId: String = "vehicles_select_confirmvehicle"
) : AnalyticsIdentity {
    override fun identifier(): String = eventId

    override fun toString(): String = "vehicles_select_confirmvehicle_event(eventId=$eventId)"
}
