package com.mitavik.android.client.fragment.reservationdetails

import android.app.Activity
import android.graphics.Rect
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ImageView
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.FragmentActivity
import app.wallet.GoogleWalletPass
import com.google.android.gms.maps.model.LatLng
import com.mitavik.android.client.api.ReservationOrderRequest
import com.mitavik.android.client.api.interfaces.MitaVikInterface
import com.mitavik.android.client.fragment.tapAt
import com.mitavik.android.client.fragment.tapText
import com.mitavik.android.features.ondemand.map.ParkMapTest
import com.mitavik.ondemand.legacy.api.NewParkingActiveRequest
import com.mitavik.parkcolumbus.R
import io.mitavik.api.providers.DefaultApiServiceFactory
import io.mitavik.configstore.ConfigBehavior
import io.mitavik.configstore.models.FeatureFlag
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.util.Locale
import kotlin.math.abs
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import start.AppLauncher
import start.AppRunner

/** A booked reservation's details (QR code, directions, cancel), from the Sessions tab and from Reserve. */
@RunWith(AppRunner::class)
@Config(instrumentedPackages = ["start"])
class ReservationDetailsTest {

    @After
    fun signOut() {
        AppLauncher.signOut()
    }

    private fun api(activity: Activity) = DefaultApiServiceFactory.createPhxxService(activity).create(MitaVikInterface::class.java)

    /** The driver books the Arena Garage for two hours from [start] on the service; the reservation's id. */
    private fun book(activity: Activity, start: ZonedDateTime): Int {
        val api = api(activity)
        val format = DateTimeFormatter.ofPattern("yyyy-MM-dd hh:mm a", Locale.US)
        val order = api.addReservationToCart(ReservationOrderRequest().apply {
            internalZoneCode = "7101"; startDate = start.format(format); stopDate = start.plusHours(2).format(format)
        }).execute().body()!!
        return runBlocking {
            api.createActiveSession(NewParkingActiveRequest().apply { orderId = order.orderId.toString(); vehicleId = 501; selectedBillingMethodId = 701 })
        }.parkingActionId
    }

    /** The driver, signed in, has booked the Arena Garage for two hours tomorrow at 9.00 and at 17.00. */
    private fun signedInWithTwoBookings(): Activity {
        val activity = AppLauncher.launchSignedIn()
        val tomorrow = ZonedDateTime.now(ZoneId.of("America/New_York")).plusDays(1).withMinute(0).withSecond(0).withNano(0)
        for (hour in listOf(9, 17)) book(activity, tomorrow.withHour(hour))
        return activity
    }

    private fun assertDetailsOpen(activity: Activity) {
        AppLauncher.settle { activity.findViewById<View>(R.id.past_session_detail_cancel_reservation)?.isShown == true }
        assertEquals(R.id.reservationDetailScreenFragment, AppLauncher.navController(activity).currentDestination?.id)
        assertTrue(AppLauncher.visibleTexts(activity).containsAll(listOf("Arena Garage (reserve ahead)", "Cancel reservation")))
    }

    private fun openUpcomingDetails(): Activity {
        val activity = signedInWithTwoBookings()
        ConfigBehavior.setFeatureOverride(FeatureFlag.RESERVATIONS_ENABLED, true)
        activity.findViewById<View>(R.id.parkingSessionFragment).performClick()
        AppLauncher.settle { AppLauncher.visibleTexts(activity).contains("Arena Garage (reserve ahead)") }

        tapText(activity, "Arena Garage (reserve ahead)")

        assertDetailsOpen(activity)
        return activity
    }

    @Test
    fun theUpcomingTabOpensABookedReservationsDetails() {
        val activity = openUpcomingDetails()
        assertQrCodeExpands(activity)
        (activity as FragmentActivity).onBackPressedDispatcher.onBackPressed()
        assertDetailsOpen(activity)
        cancelByTouch(activity)
    }

    /** At a common phone's size, with the text heights of the start's native graphics. */
    @Test
    @Config(qualifiers = "w411dp-h891dp-xxhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun atAPhonesSizeAFingerScrollsToCancelReservationAndTapsIt() = cancelByTouch(openUpcomingDetails())

    /**
     * Finger swipes along the details bring the QR code, its number, each panel below and Cancel reservation whole into view in
     * turn; a finger's tap on Cancel reservation ends the booking on the service.
     */
    private fun cancelByTouch(activity: Activity) {
        val qrPanel = activity.findViewById<View>(R.id.include_qr_code_panel)
        val id = qrPanel.findViewById<TextView>(R.id.qr_code_value_view).text.toString().toInt()
        val panels = listOf(R.id.include_redeem_panel, R.id.include_reservation_panel, R.id.include_total_cost_panel, R.id.include_vehicel_panel, R.id.include_venue_panel)
        val cancel = activity.findViewById<View>(R.id.past_session_detail_cancel_reservation)
        for (view in listOf<View>(qrPanel.findViewById(R.id.qr_code_view), qrPanel.findViewById(R.id.qr_code_value_view)) + panels.map { activity.findViewById<View>(it) }.filter { it.isShown } + cancel) {
            swipeIntoView(activity, view)
        }
        tapAt(activity, cancel)
        AppLauncher.settle { AppLauncher.navController(activity).currentDestination?.id == R.id.parkingSessionFragment }
        assertEquals(R.id.parkingSessionFragment, AppLauncher.navController(activity).currentDestination?.id)
        assertTrue(api(activity).getActiveSessions(2).execute().body()!!.actions.none { it.id == id })
    }

    /** Slow finger swipes along the details' content under their app bar, each by what of [view] lies beyond its edge, until it shows whole (not squeezed below its minimum height). */
    private fun swipeIntoView(activity: Activity, view: View) {
        val content = generateSequence(view) { it.parent as? View }.first { it.layoutParams is CoordinatorLayout.LayoutParams }
        val slop = ViewConfiguration.get(activity).scaledTouchSlop
        repeat(5) {
            val shown = Rect()
            if (view.height >= view.minimumHeight && view.getGlobalVisibleRect(shown) && shown.height() == view.height && shown.width() == view.width) return
            val frame = Rect().also { content.getGlobalVisibleRect(it) }
            val top = IntArray(2).also { view.getLocationInWindow(it) }[1]
            val need = if (top < frame.top) top - frame.top - 1 else top + view.height - frame.bottom + 1
            val up = if (need < 0) -1 else 1
            // past the touch slop first, where the drag begins, then on by what is needed
            val travel = minOf(abs(need), frame.height() - slop - 3) + slop + 1
            val from = frame.exactCenterY() + up * travel / 2f
            var time = 0L
            fun touch(action: Int, y: Float) = activity.window.decorView.dispatchTouchEvent(MotionEvent.obtain(0, time, action, frame.exactCenterX(), y, 0)).also { time += 50 }
            touch(MotionEvent.ACTION_DOWN, from)
            for (step in 0..10) touch(MotionEvent.ACTION_MOVE, from - up * (slop + 1 + (travel - slop - 1) * step / 10f))
            time += 500
            touch(MotionEvent.ACTION_MOVE, from - up * travel)
            touch(MotionEvent.ACTION_UP, from - up * travel)
            AppLauncher.settle { true }
        }
        fail("${activity.resources.getResourceEntryName(view.id)} is not whole on the screen: ${view.height} px high, at least ${view.minimumHeight}")
    }

    /** A tap on the details' QR code opens it expanded, with the reservation's number, drawn square and wider than the inline one, to be scanned. */
    private fun assertQrCodeExpands(activity: Activity) {
        val qrPanel = activity.findViewById<View>(R.id.include_qr_code_panel)
        val number = qrPanel.findViewById<TextView>(R.id.qr_code_value_view).text.toString()
        val inlineWidth = qrPanel.findViewById<View>(R.id.qr_code_view).width
        qrPanel.performClick()
        AppLauncher.settle { AppLauncher.navController(activity).currentDestination?.id == R.id.QRCodeExpandedFragment && number in AppLauncher.visibleTexts(activity) }
        assertEquals(R.id.QRCodeExpandedFragment, AppLauncher.navController(activity).currentDestination?.id)
        assertTrue(number.isNotEmpty() && number in AppLauncher.visibleTexts(activity))
        val code = activity.findViewById<ImageView>(R.id.qr_code_view)
        assertTrue("${code.width} x ${code.height}, inline $inlineWidth", code.drawable != null && code.width == code.height && code.width > inlineWidth && code.width >= 200 * activity.resources.displayMetrics.density)
    }

    /**
     * Reserve marks only a garage whose booked window has begun (the sync attaches a reservation to its lot while it runs); its pin
     * offers the details: the reservation's number as a QR code, directions to the garage, and cancel, which ends it on the service.
     */
    @Test
    fun reservesPinOfAGarageWhoseReservationHasBegunOpensItsDetails() {
        ConfigBehavior.setFeatureOverride(FeatureFlag.RESERVATIONS_ENABLED, true)
        val activity = ParkMapTest.startWithLocationAt(39.9689, -83.0072)
        assertTrue(AppLauncher.signIn(activity))
        val id = book(activity, ZonedDateTime.now(ZoneId.of("America/New_York")).minusMinutes(10).withSecond(0).withNano(0))
        activity.findViewById<View>(R.id.reservations_graph).performClick()
        AppLauncher.settle { AppLauncher.navController(activity).currentDestination?.id == R.id.reserveFragment }
        val map = ParkMapTest.mapOf(activity)
        val garage = { map.markers.firstOrNull { it.position == LatLng(39.9689, -83.0072) } }
        AppLauncher.settle { garage() != null }

        ParkMapTest.tap(activity, map, garage()!!)
        val sheet = { (activity as FragmentActivity).supportFragmentManager.findFragmentByTag("ActiveReservationBottomDialogFragment")?.view }
        AppLauncher.settle { sheet()?.isShown == true }
        sheet()!!.findViewById<View>(R.id.view_reservation).performClick()

        assertDetailsOpen(activity)
        val qrNumber = activity.findViewById<View>(R.id.include_qr_code_panel).findViewById<TextView>(R.id.qr_code_value_view)
        assertTrue(qrNumber.isShown)
        assertEquals(id.toString(), qrNumber.text.toString())
        assertQrCodeExpands(activity)
        (activity as FragmentActivity).onBackPressedDispatcher.onBackPressed()
        assertDetailsOpen(activity)
        activity.findViewById<View>(R.id.include_reservation_panel).performClick()
        assertEquals("http://maps.google.com/maps?daddr=39.9689,-83.0072", shadowOf(activity).nextStartedActivity.dataString)
        activity.findViewById<View>(R.id.past_session_detail_cancel_reservation).performClick()
        AppLauncher.settle { AppLauncher.navController(activity).currentDestination?.id == R.id.parkingSessionFragment }
        assertEquals(R.id.parkingSessionFragment, AppLauncher.navController(activity).currentDestination?.id)
        assertTrue(api(activity).getActiveSessions(2).execute().body()!!.actions.none { it.id == id })
    }

    /** The Wallet pass of a reservation without a QR number carries no barcode, also after a pass that had one. */
    @Test
    fun aWalletPassWithoutANumberCarriesNoEarlierBarcode() {
        fun pass(number: String) = GoogleWalletPass.createPass(parkingLocation = "Arena Garage", address = null, barcodeValue = number,
            startTime = "Dec 18, 09:00 AM", endTime = "Dec 18, 11:00 AM", venue = null, venueName = null)
        assertTrue(pass("1234").contains("\"value\": \"1234\""))
        assertFalse(pass("").contains("barcode"))
    }
}
