/*
 * Reports a completed vehicle addition through identifier, which returns eventId, by default a
 * fixed event string.
 */
package app.analytics.events

import analytics.bootstrap.AnalyticsIdentity

data class VehiclesCompleteAddVehicleEvent (
    val eventId: String = "vehicles_complete_addvehicle"
) : AnalyticsIdentity {
    override fun identifier(): String = eventId

    override fun toString(): String = "vehicles_complete_addvehicle_event(eventId=$eventId)"
}
