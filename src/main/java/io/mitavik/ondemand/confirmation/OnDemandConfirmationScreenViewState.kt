/*
 * Bundles the view states of every confirmation-screen component with the screen's error, purchase
 * and dialog status into one immutable snapshot, so the whole screen renders from a single value.
 */
package io.mitavik.ondemand.confirmation

import io.mitavik.ondemand.confirmation.components.ConfirmVehicleInfoState
import io.mitavik.ondemand.confirmation.components.DurationViewState
import io.mitavik.ondemand.confirmation.components.LocationDetailsViewState
import io.mitavik.ondemand.confirmation.components.PaymentMethodViewState
import io.mitavik.ondemand.confirmation.components.PurchaseButtonViewState
import io.mitavik.ondemand.confirmation.components.VehicleViewState
import io.mitavik.ondemand.confirmation.components.ZoneViewState
import io.mitavik.utils.loading.Error

/**
 * A null buttonInfo or dialogViewState means there is no purchase button or vehicle-info dialog to
 * show.
 */
internal data class OnDemandConfirmationScreenViewState(
    val location: LocationDetailsViewState,
    val vehicle: VehicleViewState,
    val duration: DurationViewState,
    val paymentMethod: PaymentMethodViewState,
    val estimatedPriceDetails: ZoneViewState,
    val buttonInfo: PurchaseButtonViewState?,
    val error: Error?,
    val wasPurchased: Boolean,
    val dialogViewState: ConfirmVehicleInfoState?
) {
    /**
     * The empty companion gives other code a place to attach extension members to the class name;
     * it declares nothing itself.
     */
    companion object
}
