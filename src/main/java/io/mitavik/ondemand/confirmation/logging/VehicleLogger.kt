/*
 * Sends a ChangeVehicleEvent describing the session's chosen vehicle and current zone each time
 * handle receives the on-demand graph view state. logVehicleSelection looks the vehicle up in
 * graph.vehicles and converts every field to a string, and handle wraps it so any Exception is
 * printed and logged instead of thrown.
 */
package io.mitavik.ondemand.confirmation.logging

import analytics.AnalyticsTracker
import analytics.AsyncHandler
import app.analytics.events2.ChangeVehicleEvent
import logging.Logger
import io.mitavik.analytics.constants.ParkingType
import io.mitavik.ondemand.graph.OnDemandGraphViewState

class VehicleLogger(
    val analyticsLogger: AnalyticsTracker,
) : AsyncHandler<OnDemandGraphViewState> {

    private fun logVehicleSelection(graph: OnDemandGraphViewState) {
        // Matches on the session's vehicleId. When nothing matches, the [0] below throws
        // IndexOutOfBoundsException, which handle catches, so no event is sent. When several
        // vehicles match, the first one is used.
        val selectedVehicle =
            graph.vehicles.filter { it.vehicleId == graph.currentSession.vehicleId }
        val vehicleId = selectedVehicle[0].vehicleId.toString()
        val isDefaultVehicle = selectedVehicle[0].isDefault().toString()
        // A null zone turns each zone field into the text "null".
        val signageCode = graph.zone?.signageCode.toString()
        val internalZoneCode = graph.zone?.internalZoneCode.toString()
        val locationName = graph.zone?.locationName.toString()
        val supplierId = graph.zone?.supplierId.toString()
        val supplierName = graph.zone?.supplierName.toString()
        val parkingType = ParkingType.ZONE.value
        val isOnDemand = "true"

        analyticsLogger.trackProduct(
            ChangeVehicleEvent(
                vehicleId = vehicleId,
                vehicleIsDefault = isDefaultVehicle,
                signageCode = signageCode,
                parkingType = parkingType,
                internalZoneCode = internalZoneCode,
                zoneLocationName = locationName,
                supplierId = supplierId,
                supplierName = supplierName,
                androidRefactoredFlow = isOnDemand,
            )
        )
    }

    override suspend fun handle(graph: OnDemandGraphViewState) {
        try {
            logVehicleSelection(graph)
        } catch (e: Exception) {
            e.printStackTrace()
            Logger.log(e)
        }
    }
}
