/*
 * Tests ReservationService's cancellation against a LocalBackend that each test instance starts
 * and @After stops. The test clears the stored session and gets a token with the driver's
 * credentials. It books a two-hour reservation through MitaVikInterface, adding it to the cart and
 * then confirming it. It cancels the reservation twice through the callback-based service.
 */
package reservation

import android.app.Application
import android.content.Context
import backend.LocalBackend
import com.mitavik.android.client.api.ReservationOrderRequest
import com.mitavik.android.client.api.interfaces.MitaVikInterface
import com.mitavik.ondemand.legacy.api.NewParkingActiveRequest
import io.mitavik.api.providers.DefaultApiServiceFactory
import io.mitavik.api.shared.models.ActionInfo
import io.mitavik.repo.user.wire.interfaces.AuthInterface
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ReservationCancelTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    /**
     * JUnit creates a new instance for each test, so each test gets its own backend.
     */
    private val backend = LocalBackend.start(0)

    @After
    fun stop() = backend.stop()

    /**
     * Turns the callback into a Pair: the info and null on success, or null and the message on
     * error. The main looper is idled until a callback sets the result, so callbacks posted to the
     * main thread run.
     */
    private fun cancel(service: ReservationService, id: Int): Pair<ActionInfo?, String?> {
        var result: Pair<ActionInfo?, String?>? = null
        service.cancelReservation(id, 2, object : ReservationService.ActionCallback {
            override fun onSuccess(info: ActionInfo?) { result = info to null }
            override fun onError(message: String) { result = null to message }
        })
        while (result == null) ShadowLooper.idleMainLooper()
        return result!!
    }

    @Test
    fun aBookedReservationIsCancelledOnceThroughTheReservationService() {
        backend.pointApp(context)
        val factory = DefaultApiServiceFactory
        // The stored session is cleared before the new token is set.
        factory.getNetworkConfigProvider(context).logout()
        factory.getNetworkConfigProvider(context).pmAuthToken = runBlocking {
            factory.createAuthService(context).create(AuthInterface::class.java)
                .getPMTokenFromCreds(username = "driver@example.com", password = "Park2go!").accessToken
        }
        val api = factory.createPhxxService(context).create(MitaVikInterface::class.java)
        // Nanoseconds are zeroed, so ISO_LOCAL_DATE_TIME prints whole seconds with no fractional
        // part. The stop is two hours after the start.
        val start = LocalDateTime.now().plusDays(1).withNano(0)
        val order = api.addReservationToCart(ReservationOrderRequest().apply {
            internalZoneCode = "7101"
            startDate = start.format(DateTimeFormatter.ISO_LOCAL_DATE_TIME)
            stopDate = start.plusHours(2).format(DateTimeFormatter.ISO_LOCAL_DATE_TIME)
        }).execute().let { it.body() ?: error(it.code().toString() + " " + it.errorBody()?.string()) }
        val booked = api.confirmReservation(NewParkingActiveRequest().apply { orderId = order.orderId.toString(); selectedBillingMethodId = 701 }).execute().let { it.body() ?: error(it.code().toString() + " " + it.errorBody()?.string()) }

        val service = ReservationService(api)
        // The confirmed booking's parkingActionId is the id that gets cancelled.
        val (cancelled, error) = cancel(service, booked.parkingActionId)
        assertEquals(null, error)
        assertTrue(cancelled!!.isCancelled)
        // a cancelled reservation has ended and can't be cancelled again
        assertTrue(cancel(service, booked.parkingActionId).second!!.isNotEmpty())
    }
}
