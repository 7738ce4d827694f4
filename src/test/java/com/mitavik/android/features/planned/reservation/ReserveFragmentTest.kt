package com.mitavik.android.features.planned.reservation

import android.app.Activity
import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.DialogInterface
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import app.reminders.MapMarkerRenderer
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.gson.Gson
import com.google.android.gms.maps.model.LatLng
import com.mitavik.android.features.ondemand.map.ParkMapTest
import com.mitavik.parkcolumbus.R
import io.mitavik.api.reservation.wire.reservation.ReservationZone
import io.mitavik.api.shared.models.ZoneServices
import io.mitavik.configstore.ConfigBehavior
import io.mitavik.configstore.models.FeatureFlag
import java.time.ZonedDateTime
import kotlinx.coroutines.job
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import start.AppLauncher
import start.AppRunner

/** The reserve tab in the started app: the fragment, its view model and collectors as the app joins them. */
@RunWith(AppRunner::class)
@Config(instrumentedPackages = ["start"])
class ReserveFragmentTest {
    @Test
    fun reserveTabOpensAndItsListButtonHidesAndShowsTheLotList() {
        val activity = AppLauncher.launch()
        AppLauncher.navController(activity).navigate(R.id.reserveFragment)
        AppLauncher.settle { activity.findViewById<View>(R.id.list_button_layout) != null }
        assertEquals(R.id.reserveFragment, AppLauncher.navController(activity).currentDestination?.id)
        assertTrue(AppLauncher.visibleTexts(activity).contains(activity.getString(R.string.reservation_search_title)))

        val sheet = activity.findViewById<View>(R.id.bottom_sheet_layout)
        val label = activity.findViewById<TextView>(R.id.list_button_label)
        // The map shows first; each tap goes through the view model, whose effect (ShowMap / ShowMyReservations) toggles the sheet.
        activity.findViewById<View>(R.id.list_button_layout).performClick()
        AppLauncher.settle { sheet.visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, sheet.visibility)
        assertEquals(activity.getString(R.string.label_map_button), label.text.toString())

        activity.findViewById<View>(R.id.list_button_layout).performClick()
        AppLauncher.settle { sheet.visibility == View.GONE }
        assertEquals(View.GONE, sheet.visibility)
        assertEquals(activity.getString(R.string.label_list_button), label.text.toString())
    }

    /** A lot row that showed a valet zone and is bound again to a zone without services shows no valet icon. */
    @Test
    fun aReboundLotRowShowsOnlyItsNewZonesServices() {
        val adapter = ReservationZoneAdapter(object : ReservationZoneAdapter.ReservationDetailListener {
            override fun onZoneClicked(reservationZone: ReservationZone?, position: Int) = Unit
        })
        fun zone(vararg codes: ZoneServices.ZoneServicesCode) =
            ReservationZone(1, null, "7101", "Arena Garage", null, null, null, codes.map { Gson().fromJson("{\"code\":\"$it\"}", ZoneServices::class.java) }, null, null, "0.5")
        adapter.zones = listOf(zone(ZoneServices.ZoneServicesCode.VALET), zone())
        val row = adapter.createViewHolder(FrameLayout(RuntimeEnvironment.getApplication()), 0)
        adapter.bindViewHolder(row, 0)
        adapter.bindViewHolder(row, 1)
        assertEquals(View.GONE, row.itemView.findViewById<View>(R.id.amenity_valet).visibility)
    }

    @After
    fun signOut() {
        AppLauncher.signOut()
    }

    /** The reserve screen around [latitude], [longitude], with location granted, its list opened. */
    private fun reserveListAt(latitude: Double, longitude: Double, signedIn: Boolean = false): Activity {
        ConfigBehavior.setFeatureOverride(FeatureFlag.RESERVATIONS_ENABLED, true)
        val activity = ParkMapTest.startWithLocationAt(latitude, longitude, signedIn)
        activity.findViewById<View>(R.id.reservations_graph).performClick()
        AppLauncher.settle { AppLauncher.navController(activity).currentDestination?.id == R.id.reserveFragment }
        return activity
    }

    @Test
    fun atAPlaceWithNoLotsTheSheetSaysSo() {
        // Ohio Stadium, with no reservable lot around it
        val activity = reserveListAt(40.0017, -83.0197)
        val message = activity.findViewById<View>(R.id.message_no_lots).findViewById<TextView>(R.id.message_text)
        AppLauncher.settle { message.text.isNotEmpty() }
        assertEquals("No lots found. Try another search or park now.", message.text.toString())
        assertFalse(activity.findViewById<View>(R.id.request_permission).isShown)
    }

    @Test
    // a phone's width, on which the map around the user holds both reservable lots
    @Config(qualifiers = "w411dp-h891dp")
    fun aNewWindowRepricesTheListedLots() {
        val activity = reserveListAt(39.9689, -83.0141)
        activity.findViewById<View>(R.id.list_button_layout).performClick()
        AppLauncher.settle { "$13.00" in AppLauncher.visibleTexts(activity) }

        // an end eight hours from now, picked as a date and then a time
        val end = ZonedDateTime.now().plusHours(8)
        activity.findViewById<View>(R.id.edit_end_time).performClick()
        (ShadowDialog.getLatestDialog() as DatePickerDialog).run { updateDate(end.year, end.monthValue - 1, end.dayOfMonth); getButton(DialogInterface.BUTTON_POSITIVE).performClick() }
        AppLauncher.settle { ShadowDialog.getLatestDialog() is TimePickerDialog }
        (ShadowDialog.getLatestDialog() as TimePickerDialog).run { updateTime(end.hour, end.minute); getButton(DialogInterface.BUTTON_POSITIVE).performClick() }
        activity.findViewById<View>(R.id.button_find_parking).performClick()
        AppLauncher.settle { "$21.00" in AppLauncher.visibleTexts(activity) }
        assertTrue(AppLauncher.visibleTexts(activity).let { "$21.00" in it && "$13.00" !in it })
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    // an xxhdpi phone, 1920 px high, for which the renderer draws 30 px text
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    fun aGaragesPinShowsItsWholePrice() {
        val activity = reserveListAt(39.9689, -83.0141)
        val map = ParkMapTest.mapOf(activity)
        val garage = { map.markers.firstOrNull { it.position == LatLng(39.9689, -83.0072) } }
        AppLauncher.settle { garage() != null }
        val pin = ParkMapTest.iconOf(garage()!!)
        val art = MapMarkerRenderer.toBitmap(ContextCompat.getDrawable(activity, R.mipmap.ic_res_pin)!!)
        // the price's pixels are those that differ from the bare pin: some, and none at the pin's edges
        ParkMapTest.assertMarkedPixelsClearOfTheEdges(pin) { x, y -> pin.getPixel(x, y) != art.getPixel(x, y) }
    }

    /** At the start's screen, signed in, a tap on the venue's pin on the Reserve map (Arena Garage's pin stands beside it) opens the venue's details. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    fun aTapOnTheVenuesPinOpensItsDetails() {
        val activity = reserveListAt(39.9689, -83.0141, signedIn = true)
        val map = ParkMapTest.mapOf(activity)
        val fragment = AppLauncher.shownFragment(activity)!!
        val model = ViewModelProvider(fragment)[ReserveViewModel::class.java]
        val venue = { map.markers.firstOrNull { it.position == LatLng(39.9693, -83.0061) } }
        // the view model has taken the map's bounds and sent every state for them, and the garage's pin stands
        val settled = { model.visibleBounds == map.projection.visibleRegion.latLngBounds && model.viewModelScope.coroutineContext.job.children.none { it.isActive } &&
            map.markers.any { it.position == LatLng(39.9689, -83.0072) } }
        AppLauncher.settle(settled)
        // two states sent at once reach the fragment as the last one, which may lack the venue; a zoom across 13 and back redraws every venue
        val zoom = map.cameraPosition.zoom
        repeat(3) {
            if (venue() == null) for (z in listOf(12f, zoom)) { map.moveCamera(CameraUpdateFactory.zoomTo(z)); AppLauncher.settle(settled) }
        }
        ParkMapTest.tap(activity, map, venue()!!)
        AppLauncher.settle { "Hockey night" in AppLauncher.visibleTexts(activity) }
        assertEquals(R.id.venueDetailScreenFragment, AppLauncher.navController(activity).currentDestination?.id)
        assertTrue(AppLauncher.visibleTexts(activity).toString(), "Hockey night" in AppLauncher.visibleTexts(activity))
    }
}
