/*
 * Sends a ChangePaymentMethodEvent describing the selected billing type and current zone each time
 * handle receives the on-demand graph view state. logPaymentMethod converts every field to a
 * string, and handle wraps it so any Exception is printed and logged instead of thrown.
 */
package io.mitavik.ondemand.confirmation.logging

import analytics.AnalyticsTracker
import analytics.AsyncHandler
import app.analytics.events2.ChangePaymentMethodEvent
import logging.Logger
import io.mitavik.analytics.constants.ParkingType
import io.mitavik.ondemand.graph.OnDemandGraphViewState

class PaymentMethodLogger(
    val analyticsLogger: AnalyticsTracker,
) : AsyncHandler<OnDemandGraphViewState> {

    private fun logPaymentMethod(graph: OnDemandGraphViewState) {
        // Calling toString on a null gives "null", so a missing billing method or zone is sent as
        // the text "null" rather than failing.
        val paymentMethod = graph.currentSession.selectedBillingMethod?.billingType.toString()
        val signageCode = graph.zone?.signageCode.toString()
        val internalZoneCode = graph.zone?.internalZoneCode.toString()
        val locationName = graph.zone?.locationName.toString()
        val supplierId = graph.zone?.supplierId.toString()
        val supplierName = graph.zone?.supplierName.toString()
        val parkingType = ParkingType.ZONE.value
        // Fixed value: this flow always reports "true" in the androidRefactoredFlow field.
        val isOnDemand = "true"

        analyticsLogger.trackProduct(
            ChangePaymentMethodEvent(
                paymentMethod = paymentMethod,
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
            logPaymentMethod(graph)
        } catch (e: Exception) {
            e.printStackTrace()
            Logger.log(e)
        }
    }
}
