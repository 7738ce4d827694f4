/*
 * Defines the closed set of actions for the on-demand creation flow. Singleton objects carry no
 * data, and data classes carry the payload that the action needs.
 */
package io.mitavik.ondemand.creation

import io.mitavik.api.shared.models.vehicle.Vehicle
import io.mitavik.repo.payments.models.billing.BillingMethod
import models.ondemand.DetailedZone
import io.mitavik.cameraanalyzer.analyzers.Barcode

sealed class OnDemandCreationAction {
    object Start : OnDemandCreationAction()

    data class SetSelectedVehicle(val vehicleId: Int) : OnDemandCreationAction()

    data class AddNewSelectedVehicle(val vehicle: Vehicle) : OnDemandCreationAction()

    /**
     * The duration is in minutes, and timeBlockId is nullable, so a duration can be set without a
     * time block.
     */
    data class SetDuration(val durationInMins: Long, val timeBlockId: Int?) : OnDemandCreationAction()

    data class AddNewSelectedBillingMethod(val billingMethod: BillingMethod) : OnDemandCreationAction()

    object Stop : OnDemandCreationAction()

    data class SetDialog(val dialogType: CreationDialogType) : OnDemandCreationAction()

    object Dismiss : OnDemandCreationAction()

    /**
     * Pairs the dialog to show with the error it reports, unlike SetDialog, which carries only the
     * type.
     */
    data class SetErrorDialog(
        val dialogType: CreationDialogType,
        val error: CreationError
    ) : OnDemandCreationAction()

    object Retry : OnDemandCreationAction()
    data class CodeScanned(
        val internalZoneCode: String,
        val barcode: Barcode
    ) : OnDemandCreationAction()

    /**
     * Here billingMethod is a String, not the BillingMethod model that AddNewSelectedBillingMethod
     * carries.
     */
    data class LogViewScreenEvent(
        val zone: DetailedZone,
        val hasLocationPermission: Boolean,
        val billingMethod: String
    ) : OnDemandCreationAction()
}
