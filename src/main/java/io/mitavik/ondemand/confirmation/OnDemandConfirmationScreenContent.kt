/*
 * Draws the on-demand confirmation screen in Compose from a single view state. A scrolling column
 * shows an optional error banner and then the location, vehicle, duration, payment and price
 * sections. An optional vehicle-confirmation dialog and a purchase button are pinned over the
 * bottom of that column. Every user interaction goes to a lambda supplied in the constructor, and
 * the only local state is what Compose remembers during composition. ConfirmationVariantProvider
 * chooses the vehicle warning style and whether the dialog is composed at all. The column and the
 * purchase button share one scroll state.
 */
package io.mitavik.ondemand.confirmation

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.testTag

import io.mitavik.core.theme.AppTheme
import io.mitavik.ondemand.confirmation.components.ConfirmVehicleAlertDialogComponent
import io.mitavik.ondemand.confirmation.components.DurationDetailsComponent
import io.mitavik.ondemand.confirmation.components.LocationDetailsComponent
import io.mitavik.ondemand.confirmation.components.PaymentMethodDetailsComponent
import io.mitavik.ondemand.confirmation.components.PriceDetailsDetailsComponent
import io.mitavik.ondemand.confirmation.components.PurchaseButtonComponent
import io.mitavik.ondemand.confirmation.components.VehicleDetailsComponent
import io.mitavik.ondemand.creation.components.CreationErrorComponent

internal class OnDemandConfirmationScreenContent(
    private val confirmationViewState: OnDemandConfirmationScreenViewState,
    private val abTestOptions: ConfirmationVariantProvider,
    private val clearVehicleDialogStateAction: () -> Unit,
    private val editVehicleAction: () -> Unit,
    private val completeCheckoutWithGPayAction: () -> Unit,
    private val completeCheckoutAction: () -> Unit,
    private val editDurationAction: () -> Unit,
    private val editPaymentMethodAction: () -> Unit,
    private val addPromoCodeAction: () -> Unit,
    private val fragment: OnDemandConfirmationFragment,
    private val addVehicleDialogStateAction: () -> Unit,
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        // The outer Box lets the purchase button overlay the bottom of the scrolling column
        // instead of taking its own row.
        Box(
            modifier = Modifier
                .background(AppTheme.colors.materialColors.background)
                .fillMaxSize()
        ) {
            val scrollState = rememberScrollState()
            val buttonInfo = confirmationViewState.buttonInfo
            // One checkout action is built per composition from the button info and the two
            // checkout lambdas. It is shared by the dialog's negative choice and the purchase
            // button, so both paths check out the same way.
            val checkoutAction: () -> Unit = CheckoutAction(buttonInfo, completeCheckoutWithGPayAction, completeCheckoutAction)

            Column(
                modifier = Modifier
                    .testTag("confirmationColumn")
                    .verticalScroll(scrollState)
                    .padding(AppTheme.dims.margin_md)
                    .background(AppTheme.colors.materialColors.background)
                    .align(alignment = Alignment.Center)
                    .fillMaxSize(),
                verticalArrangement = Arrangement.spacedBy(AppTheme.dims.margin_md),
                horizontalAlignment = Alignment.Start
            ) {
                // Measured height of the error banner, updated once it is laid out.
                var fragmentHeight by remember { mutableStateOf(0f) }

                // The banner and its scroll-to-top effect are composed only while the view state
                // carries an error.
                if (confirmationViewState.error != null) {
                    val derivedErrorState = derivedStateOf {
                        confirmationViewState.error
                    }
                    // The effect is keyed on the whole view state, so it restarts for each new
                    // state that has an error. It scrolls to the top only if the list is scrolled
                    // past the banner's height. For a 120 px banner, an offset of 300 animates to
                    // 0 and an offset of 80 stays put. Before the banner is first measured its
                    // height is 0, so any positive offset scrolls.
                    LaunchedEffect(confirmationViewState) {
                        if (scrollState.value > fragmentHeight) {
                            scrollState.animateScrollTo(0)
                        }
                    }
                    // The measured pixel height is stored in fragmentHeight, which the effect
                    // above compares with the scroll offset, also in pixels.
                    Box(modifier = Modifier
                        .fillMaxWidth()
                        .onGloballyPositioned { coordinates ->
                            fragmentHeight = coordinates.size.height.toFloat()
                        }) {
                        CreationErrorComponent(derivedErrorState.value, null)
                    }
                }
                LocationDetailsComponent(confirmationViewState.location)
                VehicleDetailsComponent(
                    vehicleViewState = confirmationViewState.vehicle,
                    vehicleWarningVariant = abTestOptions.getVehicleWarningVariant(),
                    editVehicleAction = editVehicleAction
                )
                DurationDetailsComponent(confirmationViewState.duration, editDurationAction)
                PaymentMethodDetailsComponent(confirmationViewState.paymentMethod, editPaymentMethodAction)
                PriceDetailsDetailsComponent(
                    priceDetailsViewState = confirmationViewState.estimatedPriceDetails,
                    addPromoCodeAction = addPromoCodeAction
                )
                // This trailing space lets the last section scroll clear of the purchase button
                // that is overlaid at the bottom.
                Spacer(
                    modifier = Modifier
                        .height(AppTheme.dims.margin_4xl)
                        .testTag("confirmationEndSpacer")
                )
            }

            // The dialog exists only in the Dialog variant. Its positive choice edits the vehicle,
            // its negative choice proceeds to checkout, and dismissing it clears the dialog state.
            if (abTestOptions.getPurchaseActionVariant() == PurchaseActionVariant.Dialog) {
                ConfirmVehicleAlertDialogComponent(
                    dialogViewState = confirmationViewState.dialogViewState,
                    onDismiss = clearVehicleDialogStateAction,
                    onPositive = editVehicleAction,
                    onNegative = checkoutAction
                )
            }

            // This Box is placed after the column in the outer Box, so the button is drawn on top
            // of the content, aligned to the bottom centre.
            Box(
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .padding(AppTheme.dims.margin_md)
            ) {
                // The press handler is built from the button info, the fragment, the variants, the
                // dialog-opening action, the shared checkout action and the whole view state. The
                // button also receives the column's scroll state.
                PurchaseButtonComponent(
                    purchaseButtonViewState = buttonInfo,
                    completeCheckoutAction = PurchaseAction(buttonInfo, fragment, abTestOptions, addVehicleDialogStateAction, checkoutAction, confirmationViewState),
                    scrollState = scrollState
                )
            }
        }
    }
}
