/*
 * Walks a full on-demand purchase against a LocalBackend that is started for this test and stopped
 * in finally. It logs in with credentials, sets up zone 7001 and a 60-minute duration in
 * OnDemandViewModel, then builds an OnDemandConfirmationDispatcher with recording fakes. The
 * notifier fake records each scheduled start and stop, and the AsyncHandler fake records each
 * started session. After Refresh, the test checks the notification window, zone, location and
 * price. It then switches the shared graph view model to a Google Pay billing method, which must
 * show in the dispatcher's button style. Every wait is bounded by a 30-second timeout.
 */
package io.mitavik.ondemand

import analytics.AsyncHandler
import analytics.CompositeTracker
import android.app.Application
import android.content.Intent
import androidx.lifecycle.SavedStateHandle
import app.notify.schedule.TimeRangeNotifier
import backend.LocalBackend
import com.mitavik.location.PMLocationProvider
import io.mitavik.api.utils.APIResult
import io.mitavik.authflow.common.AuthAction
import io.mitavik.authflow.login.OAuthLoginViewModel
import io.mitavik.ondemand.confirmation.ConfirmationEvent
import io.mitavik.ondemand.confirmation.ConfirmationRouter
import io.mitavik.ondemand.confirmation.OnDemandConfirmationDispatcher
import io.mitavik.ondemand.confirmation.OnDemandConfirmationViewModel
import io.mitavik.ondemand.confirmation.components.PurchaseButtonStyle
import io.mitavik.ondemand.confirmation.logging.ErrorLogger
import io.mitavik.ondemand.confirmation.logging.PaymentMethodLogger
import io.mitavik.ondemand.confirmation.logging.VehicleLogger
import io.mitavik.ondemand.graph.OnDemandViewModel
import io.mitavik.payments.models.PaymentEnumSet
import io.mitavik.repo.identity.IdentityRepo
import io.mitavik.repo.ondemand.data.source.remote.api.di.OnDemandProvider
import io.mitavik.repo.payments.PaymentRepoFactory
import io.mitavik.repo.payments.models.billing.BillingMethod
import io.mitavik.repo.payments.models.digitalpayments.DigitalPayPaymentInfo
import io.mitavik.repo.payments.util.PaymentLauncher
import io.mitavik.repo.user.UserRepo
import io.mitavik.repo.vehicles.VehicleInjectorUtils
import java.time.Duration
import java.time.Instant
import java.util.EnumSet
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import models.ondemand.ZoneParkingSession
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** A signed-in driver picks zone 7001 for an hour, gets its price and starts the session from the confirmation screen's dispatcher. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class OnDemandPurchaseTest {

    @Test
    fun theConfirmationStartsAPricedSessionWithTheSelectedVehicleAndCard() {
        val context = RuntimeEnvironment.getApplication()
        val backend = LocalBackend.start(0)
        // try/finally stops the backend even when an assertion or timeout fails.
        try {
            backend.pointApp(context)
            val login = OAuthLoginViewModel(SavedStateHandle(), Dispatchers.IO, identityRepo = IdentityRepo.create(context), userRepo = UserRepo.create(context))
            login.dispatchAction(AuthAction.CredentialsSubmitted("driver@example.com", "Park2go!"))
            // Blocks until the login emits its first effect; which effect it is goes unchecked,
            // only that one comes within 30 seconds.
            runBlocking { withTimeout(30_000) { login.effects().first() } }

            val onDemandRepo = OnDemandProvider.provideOnDemandRepo(context)
            val vehicleRepo = VehicleInjectorUtils.getVehicleRepo(context)
            val paymentRepo = PaymentRepoFactory.createPaymentRepo(context)
            val graph = OnDemandViewModel(onDemandRepo, vehicleRepo, paymentRepo)
            runBlocking {
                // The zone options fetched from the repo start the 7001 session, and getZone then
                // reads the vehicle id already in that session's state.
                graph.initOnDemandSession(onDemandRepo.getZoneOptions("7001"), "7001", "High St & Gay St", refresh = true)
                graph.getZone("7001", graph.currentState.currentSession.vehicleId, "", null, loggedIn = true)
            }
            graph.setSessionTime(60, 1)

            // The fakes append to these lists; single() later requires exactly one schedule and
            // one started session.
            val scheduled = mutableListOf<Pair<Instant?, Instant?>>()
            val started = mutableListOf<ZoneParkingSession>()
            val local = OnDemandConfirmationViewModel()
            val dispatcher = OnDemandConfirmationDispatcher(
                local, graph, paymentRepo, vehicleRepo, onDemandRepo, ErrorLogger(CompositeTracker),
                object : AsyncHandler<ZoneParkingSession> { override suspend fun handle(error: ZoneParkingSession) { started += error } },
                VehicleLogger(CompositeTracker), PaymentMethodLogger(CompositeTracker),
                object : TimeRangeNotifier {
                    // Only the start and stop times are kept; the other arguments are ignored.
                    override fun schedule(startTime: Instant?, stopTime: Instant?, scheduleId: Int, signageCode: String, locationName: String) {
                        scheduled += startTime to stopTime
                    }
                },
                object : PaymentLauncher {
                    // Launching payment does nothing and the result is an empty APIResult, so no
                    // digital payment sheet takes part.
                    override fun launchPayment(price: String?, currencyCode: String?, acceptedPaymentTypes: Set<String>) = Unit
                    override fun handleActivityResult(resultCode: Int, data: Intent?) = APIResult<DigitalPayPaymentInfo>()
                },
                object : ConfirmationRouter {
                    // Both routes are no-ops, so the dispatcher's navigation calls have no effect
                    // here.
                    override fun navigateToPaymentSelection(acceptedPaymentMethods: EnumSet<PaymentEnumSet>) = Unit
                    override fun navigateToAddPromoCode(internalZoneCode: String) = Unit
                },
                false, CompositeTracker, PMLocationProvider(context), Dispatchers.IO,
            )
            // The dispatcher's first action prices the hour: $2.00 and the $0.35 fee.
            val priced = runBlocking { withTimeout(30_000) { graph.stateFlow.first { it.pricingInfo != null } } }
            assertEquals(2.35, priced.pricingInfo!!.totalPrice.amount, 0.001)
            // The dispatcher's first UI state already names the plate and the billing method 701
            // selected for the signed-in account.
            val screen = runBlocking { withTimeout(30_000) { dispatcher.uiStateFlow.first() } }
            assertEquals("ABC1234", screen.vehicle.vehicle?.vrn)
            assertEquals(701, screen.paymentMethod.billingInfo.billingMethodId)

            // After Refresh, the wait ends on either a purchase or an error, so a failed purchase
            // shows as a non-null error rather than a timeout.
            dispatcher.submitAction(ConfirmationEvent.Refresh)
            val done = runBlocking { withTimeout(30_000) { local.state.first { it.wasPurchased || it.error != null } } }
            assertNull(done.error)
            // The one scheduled range must span exactly 60 minutes, matching setSessionTime(60,
            // 1); single() fails if the notifier was called zero or several times.
            assertEquals(Duration.ofMinutes(60), Duration.between(scheduled.single().first, scheduled.single().second))
            assertEquals(listOf("7001", "High St & Gay St", "Columbus Parking"), started.single().let { listOf(it.internalZoneCode, it.locationName, it.supplierName) })
            // The started session's total matches the 2.35 priced above.
            assertEquals(2.35, started.single().totalPrice, 0.001)

            // With Google Pay chosen instead of the card, the screen offers the Google Pay button.
            graph.setBillingMethod(BillingMethod().apply { billingMethodId = 702; billingType = "GooglePay" })
            // first() reads the UI state after setBillingMethod, so the button style follows the
            // GooglePay billing type.
            assertEquals(PurchaseButtonStyle.GPAY, runBlocking { withTimeout(30_000) { dispatcher.uiStateFlow.first().buttonInfo?.buttonStyle } })
        } finally {
            backend.stop()
        }
    }
}
