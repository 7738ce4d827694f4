/*
 * Lists every event of the on-demand confirmation flow as one closed hierarchy, so a `when` over
 * it can be exhaustive. Events without a payload are singleton objects, and events with data are
 * data classes, so two events with equal fields compare equal.
 */
package io.mitavik.ondemand.confirmation

import android.content.Intent
import io.mitavik.repo.payments.models.billing.BillingMethod
import models.ondemand.DetailedZone

internal sealed class ConfirmationEvent {
    object Back : ConfirmationEvent()
    object Retry : ConfirmationEvent()
    object Dismiss : ConfirmationEvent()
    object Refresh : ConfirmationEvent()
    object Confirm : ConfirmationEvent()
    data class ShowVehicleDialog(val showDialog: Boolean) : ConfirmationEvent()
    /**
     * Holds an activity-result pair; data is nullable because a result may carry no Intent.
     */
    data class ProcessGPayResponse(val resultCode: Int, val data: Intent?) : ConfirmationEvent()

    data class UpdatedVehicle(val id: Int) : ConfirmationEvent()
    data class UpdatedPaymentMethod(val billingMethod: BillingMethod) : ConfirmationEvent()
    data class UpdatedPromoCodes(val promoCodes: Set<String>) : ConfirmationEvent()

    data class LogStartZoneTransactionEvent(
        val zone: DetailedZone,
        val hasLocationPermission: Boolean,
        val paymentMethod: String,
        val confirmationViewState: OnDemandConfirmationScreenViewState,
    ) : ConfirmationEvent()
}
