/*
 * Handles a purchase tap. When the button is present and not loading, it first logs a
 * transaction-start event for the current zone through the fragment's dispatcher. It then runs the
 * add-vehicle dialog callback or the checkout callback, based on the variant the provider returns.
 * Zone, session and billing method are read from the fragment's graph store at tap time.
 */
package io.mitavik.ondemand.confirmation

import android.Manifest
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import io.mitavik.ondemand.confirmation.components.PurchaseButtonViewState

internal class PurchaseAction(
    private val buttonInfo: PurchaseButtonViewState?,
    private val fragment: OnDemandConfirmationFragment,
    private val abTestOptions: ConfirmationVariantProvider,
    private val addVehicleDialogStateAction: () -> Unit,
    private val checkoutAction: () -> Unit,
    private val confirmationViewState: OnDemandConfirmationScreenViewState
) : () -> Unit {
    override fun invoke() {
        // A null buttonInfo or a loading button skips everything, so taps while loading do
        // nothing.
        if (buttonInfo?.isLoading == false) {
            // With no zone, only the logging is skipped; the variant branch below still runs.
            fragment.graphStore.currentState.zone?.let {
                val hasLocationPermission = ContextCompat.checkSelfPermission(
                    fragment.requireContext(),
                    Manifest.permission.ACCESS_COARSE_LOCATION
                ) == PackageManager.PERMISSION_GRANTED
                fragment.dispatcher.submitAction(
                    ConfirmationEvent.LogStartZoneTransactionEvent(
                        zone = it,
                        hasLocationPermission = hasLocationPermission,
                        paymentMethod = fragment.graphStore.currentState.currentSession.selectedBillingMethod?.billingType.toString(),
                        confirmationViewState = confirmationViewState
                    )
                )
            }
            // Variants other than Dialog and Checkout do nothing.
            when (abTestOptions.getPurchaseActionVariant()) {
                PurchaseActionVariant.Dialog -> {
                    addVehicleDialogStateAction()
                }
                PurchaseActionVariant.Checkout -> {
                    checkoutAction()
                }
                else -> {}
            }
        }
    }
}
