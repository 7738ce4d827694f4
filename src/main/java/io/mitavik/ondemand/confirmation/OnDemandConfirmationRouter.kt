/*
 * Implements ConfirmationRouter on a Jetpack NavController and reaches each destination through a
 * deep link. Every call launches a coroutine on a Main-dispatcher scope that the router owns.
 * Navigation therefore runs on the main thread whatever thread the caller uses, and each call
 * returns before navigation happens.
 */
package io.mitavik.ondemand.confirmation

import androidx.navigation.NavController
import androidx.navigation.NavOptions
import com.mitavik.parkcolumbus.R
import deeplink.DiscountLinks
import deeplink.ParkingLinks
import deeplink.PaymentLinks
import deeplink.VehicleLinks
import io.mitavik.payments.models.PaymentEnumSet
import io.mitavik.ui.extensions.navigateToDeepLink
import io.mitavik.ui.extensions.navigateToDeepLinkWithOptions
import io.mitavik.ui.extensions.navigateUp
import java.util.EnumSet
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal class OnDemandConfirmationRouter(
    private val navController: NavController,
) : ConfirmationRouter {
    private val scope = CoroutineScope(Dispatchers.Main)

    override fun navigateToAddPromoCode(internalZoneCode: String) {
        scope.launch {
            navController.navigateToDeepLink(DiscountLinks.zone(internalZoneCode))
        }
    }

    override fun navigateToPaymentSelection(acceptedPaymentMethods: EnumSet<PaymentEnumSet>) {
        scope.launch {
            navController.navigateToDeepLink(PaymentLinks.paymentList(0))
        }
    }

    /**
     * Waits the given delay, then opens the sessions list. It pops the back stack up to and
     * including ondemand_graph, so Back from sessions does not return into the on-demand flow.
     */
    fun navigateToActiveSessions(delayBeforeNavInMs: Long) {
        scope.launch {
            delay(delayBeforeNavInMs)
            navController.navigateToDeepLinkWithOptions(
                ParkingLinks.sessions(),
                NavOptions.Builder()
                    .setPopUpTo(R.id.ondemand_graph, true)
                    .build(),
            )
        }
    }

    fun navigateToEditDuration() {
        // Goes back one back-stack level rather than opening a deep link.
        scope.launch { navController.navigateUp() }
    }

    fun navigateToListVehicles() {
        scope.launch {
            navController.navigateToDeepLink(VehicleLinks.vehicleList(0))
        }
    }
}
