package com.mitavik.android.client.fragment

import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import androidx.activity.ComponentActivity
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.text.AnnotatedString
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.test.platform.app.InstrumentationRegistry
import app.reminders.MapMarkerRenderer
import com.google.android.gms.maps.model.LatLng
import com.mitavik.android.client.ParkViewModel
import com.mitavik.android.client.fragment.payments.PaymentsBottomSheet
import com.mitavik.android.features.ondemand.map.ParkMapTest
import com.mitavik.parkcolumbus.R
import io.mitavik.configstore.ConfigBehavior
import io.mitavik.configstore.models.FeatureFlag
import io.mitavik.repo.identity.IdentityRepo
import java.util.TimeZone
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import start.AppLauncher
import start.AppRunner

/** Venue events and the reservation filter, in the started app against the services' stand-in. */
@RunWith(AppRunner::class)
@Config(instrumentedPackages = ["start"])
class ReservationScreensTest {

    @After
    fun signOut() {
        AppLauncher.signOut()
        TimeZone.setDefault(null)
    }

    /** The device's time zone is the venue's, America/New_York. */
    private fun inNewYork() = TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"))

    @Test
    fun aVenuesEventsOnSaleArePickedOnToTheEventMap() {
        inNewYork()
        val activity = AppLauncher.launchSignedIn()
        val nav = AppLauncher.navController(activity)
        nav.navigate(R.id.venueDetailScreenFragment, bundleOf("venueId" to 301))
        AppLauncher.settle { "Hockey night" in AppLauncher.visibleTexts(activity) }

        ScreenViews.tappable(activity.window.decorView, "Hockey night").performClick()
        AppLauncher.settle { nav.currentDestination?.id == R.id.venueMapFragment && "Hockey night" in AppLauncher.visibleTexts(activity) }

        assertEquals(R.id.venueMapFragment, nav.currentDestination?.id)
        assertEquals(9001, ViewModelProvider(activity as ComponentActivity).get(ParkViewModel::class.java).venueEvent?.id)

        // The event's lots are listed once the map is ready; picking Covered parking in the map's filter keeps only the covered Lot B.
        AppLauncher.settle { listOf("Lot A - Front St", "Lot B - Neil Ave").all { it in AppLauncher.visibleTexts(activity) } }
        assertTrue(AppLauncher.visibleTexts(activity).none { it.startsWith(activity.getString(R.string.no_event_lots_begin)) })
        assertTrue(AppLauncher.visibleTexts(activity).toString(), "Mar 01, 2030 05:00 PM EST" in AppLauncher.visibleTexts(activity))
        activity.findViewById<android.view.View>(R.id.filter_button).performClick()
        AppLauncher.settle { nav.currentDestination?.id == R.id.reservationFilterFragment }
        ScreenViews.tappable(activity.window.decorView, activity.getString(R.string.label_covered_parking)).performClick()
        ScreenViews.tappable(activity.window.decorView, activity.getString(R.string.filter_show_results)).performClick()
        AppLauncher.settle { "Lot B - Neil Ave" in AppLauncher.visibleTexts(activity) && "Lot A - Front St" !in AppLauncher.visibleTexts(activity) }
        assertTrue(AppLauncher.visibleTexts(activity).let { "Lot B - Neil Ave" in it && "Lot A - Front St" !in it })
        // a tap on a lot goes on to its checkout
        ScreenViews.tappable(activity.window.decorView, "Lot B - Neil Ave").performClick()
        AppLauncher.settle { nav.currentDestination?.id == R.id.bookReservationEventFragment && "Hockey night" in AppLauncher.visibleTexts(activity) }
        assertEquals(R.id.bookReservationEventFragment, nav.currentDestination?.id)
        assertEquals(42, ViewModelProvider(activity).get(ParkViewModel::class.java).venueEventLot?.id)
        assertParkingWindowShown(activity)
    }

    /** On Hockey night's event map Lot A carries its priced pin while it has a space, and the unavailable pin once its two spaces are booked at its checkout. */
    @Test
    fun anEventLotsPinIsPricedWhileItHasSpaceAndUnavailableOnceBooked() {
        ConfigBehavior.setFeatureOverride(FeatureFlag.RESERVATIONS_ENABLED, true)
        val activity = lotACheckoutFromTheVenueLink()
        fun book() {
            val book = activity.findViewById<android.view.View>(R.id.button_book_reservation)
            AppLauncher.settle { book.isEnabled }
            book.performClick()
            AppLauncher.settle { AppLauncher.navController(activity).currentDestination?.id != R.id.bookReservationEventFragment }
        }
        /** The icon bitmap of the marker that the event map, opened anew, shows at Lot A (the stand-in's marker keeps it). */
        fun lotAPin(): Bitmap {
            openHockeyNightsEventMap(activity)
            val map = ParkMapTest.mapOf(activity)
            val marker = { map.markers.firstOrNull { it.position == LatLng(39.9701, -83.0049) } }
            AppLauncher.settle { marker() != null }
            return ParkMapTest.iconOf(marker()!!)
        }
        fun rendered(art: Int, price: String?) = MapMarkerRenderer.createLabeledPin(activity, MapMarkerRenderer.getScreenHeight(activity), activity.getDrawable(art), price).bitmap

        book()
        assertTrue(lotAPin().sameAs(rendered(R.mipmap.ic_res_pin, "$15")))
        ScreenViews.tappable(activity.window.decorView, "Lot A - Front St").performClick()
        AppLauncher.settle { AppLauncher.navController(activity).currentDestination?.id == R.id.bookReservationEventFragment && "Hockey night" in AppLauncher.visibleTexts(activity) }
        book()
        assertTrue(lotAPin().sameAs(rendered(R.mipmap.ic_unavailable_pin_copy, null)))
    }

    /** The checkout shows Hockey night (7:00 PM) and its parking window, Mar 1 from 5:00 to 11:00 PM at the venue. */
    private fun assertParkingWindowShown(activity: android.app.Activity) {
        assertTrue(AppLauncher.visibleTexts(activity).toString(), AppLauncher.visibleTexts(activity).containsAll(listOf("Mar 1, 2030 7:00 PM", "5:00 PM EST", "11:00 PM EST")))
    }

    /** Hockey night's venue link opens its event map, which lists Lot A. */
    private fun openHockeyNightsEventMap(activity: android.app.Activity) {
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(activity,
            Intent(Intent.ACTION_VIEW, Uri.parse("parkcolumbus://venue?venueid=301&eventid=9001")))
        AppLauncher.settle { AppLauncher.navController(activity).currentDestination?.id == R.id.venueMapFragment && "Lot A - Front St" in AppLauncher.visibleTexts(activity) }
    }

    /** The signed-in driver follows Hockey night's venue link to its event map and taps Lot A: its checkout. */
    private fun lotACheckoutFromTheVenueLink(): android.app.Activity {
        inNewYork()
        val activity = ParkMapTest.startWithLocationAt(39.9689, -83.0141)
        assertTrue(AppLauncher.signIn(activity))
        // the account's vehicles and payment methods, which the login form's flow keeps for the checkout
        runBlocking { IdentityRepo.getInstance(activity).fetchIdentifyInfo() }
        openHockeyNightsEventMap(activity)
        assertTrue(AppLauncher.visibleTexts(activity).toString(), "Mar 01, 2030 05:00 PM EST" in AppLauncher.visibleTexts(activity))

        ScreenViews.tappable(activity.window.decorView, "Lot A - Front St").performClick()
        AppLauncher.settle { AppLauncher.navController(activity).currentDestination?.id == R.id.bookReservationEventFragment && "Hockey night" in AppLauncher.visibleTexts(activity) }
        return activity
    }

    /** Lot A's checkout shows the lot's description in its description, under the headings. */
    @Test
    fun theCheckoutShowsTheLotsDescription() {
        val activity = lotACheckoutFromTheVenueLink()
        assertEquals("Surface lot next to the arena", activity.findViewById<android.widget.TextView>(R.id.book_reservation_description).text.toString())
    }

    @Test
    fun theVenueLinkOpensTheEventMapAndItsCheckoutWithTheEventsParkingWindow() {
        val activity = lotACheckoutFromTheVenueLink()
        assertParkingWindowShown(activity)
        assertUpArrowClearOfTheContent(activity)
    }

    /** Lot A's payment sheet, open when the activity is made again (a rotation), closes: its host's listeners are gone. */
    @Test
    fun thePaymentSheetOpenAtARotationCloses() {
        val activity = lotACheckoutFromTheVenueLink()
        val sheets = { (AppLauncher.controller.get() as FragmentActivity).supportFragmentManager.fragments.filterIsInstance<PaymentsBottomSheet>() }
        AppLauncher.settle { activity.findViewById<android.view.View>(R.id.payment_section).hasOnClickListeners() }
        activity.findViewById<android.view.View>(R.id.payment_section).performClick()
        AppLauncher.settle { sheets().isNotEmpty() }
        assertTrue(sheets().isNotEmpty())

        AppLauncher.controller.recreate()
        AppLauncher.settle { sheets().isEmpty() }
        assertTrue(sheets().isEmpty())
    }

    /** A link to the venue alone opens its details: the venue and its events, under the Up arrow. */
    @Test
    fun theVenueLinkWithoutAnEventOpensTheVenuesDetails() {
        inNewYork()
        val activity = ParkMapTest.startWithLocationAt(39.9689, -83.0141)
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(activity, Intent(Intent.ACTION_VIEW, Uri.parse("parkcolumbus://venue?venueid=301")))
        AppLauncher.settle { listOf("Arena District", "Hockey night").all { it in AppLauncher.visibleTexts(activity) } }
        assertEquals(R.id.venueDetailScreenFragment, AppLauncher.navController(activity).currentDestination?.id)
        assertUpArrowClearOfTheContent(activity)
    }

    /** A search on the venue's events narrows its list, and clearing the search box lists them all again. */
    @Test
    fun clearingTheEventSearchListsTheVenuesEventsAgain() {
        inNewYork()
        val activity = ParkMapTest.startWithLocationAt(39.9689, -83.0141)
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(activity, Intent(Intent.ACTION_VIEW, Uri.parse("parkcolumbus://venue?venueid=301")))
        AppLauncher.settle { "Hockey night" in AppLauncher.visibleTexts(activity) }
        val search = activity.findViewById<androidx.appcompat.widget.SearchView>(R.id.searchView)
        search.setQuery("Spring", false)
        AppLauncher.settle { "Hockey night" !in AppLauncher.visibleTexts(activity) }
        assertTrue(AppLauncher.visibleTexts(activity).toString(), "Hockey night" !in AppLauncher.visibleTexts(activity))

        search.setQuery("", false)
        AppLauncher.settle { "Hockey night" in AppLauncher.visibleTexts(activity) }
        assertTrue(AppLauncher.visibleTexts(activity).toString(), "Hockey night" in AppLauncher.visibleTexts(activity))
    }

    /** Booked at its checkout, the event's lot is an Upcoming row whose details show the event, its venue, the booked window, the QR code and Cancel reservation. */
    @Test
    fun aBookedEventLotsUpcomingRowOpensItsDetails() {
        ConfigBehavior.setFeatureOverride(FeatureFlag.RESERVATIONS_ENABLED, true)
        val activity = lotACheckoutFromTheVenueLink()
        val book = activity.findViewById<android.view.View>(R.id.button_book_reservation)
        AppLauncher.settle { book.isEnabled }
        book.performClick()
        // the app goes on to Sessions, whose Upcoming tab lists the booking under its event's name
        val row = { activity.findViewById<android.widget.TextView>(R.id.list_event_upcoming_name) }
        AppLauncher.settle { row()?.isShown == true && row().text.toString() == "Hockey night" }

        tapText(activity, "Hockey night")
        AppLauncher.settle { activity.findViewById<android.view.View>(R.id.past_session_detail_cancel_reservation)?.isShown == true }
        assertEquals(R.id.reservationDetailScreenFragment, AppLauncher.navController(activity).currentDestination?.id)
        val qrNumber = activity.findViewById<android.widget.TextView>(R.id.qr_code_value_view)
        assertTrue(qrNumber.isShown && qrNumber.text.isNotEmpty())
        assertTrue(AppLauncher.visibleTexts(activity).toString(), AppLauncher.visibleTexts(activity).containsAll(
            listOf("Hockey night", "Arena District", "Mar 1, 2030 7:00 PM EST", "5:00 PM EST", "11:00 PM EST", "Cancel reservation")))
    }

    @Test
    // a phone's width, on which the map around the user holds both reservable lots
    @Config(qualifiers = "w411dp-h891dp")
    fun theFilterNamesItsAmenitiesAndThePickedOnesNarrowTheReserveMapsLots() {
        ConfigBehavior.setFeatureOverride(FeatureFlag.RESERVATIONS_ENABLED, true)
        // between the covered Arena Garage (7101) and the open-air McKinley Ave Lot (7102)
        val activity = ParkMapTest.startWithLocationAt(39.9689, -83.0141)
        val nav = AppLauncher.navController(activity)
        activity.findViewById<android.view.View>(R.id.reservations_graph).performClick()
        AppLauncher.settle { nav.currentDestination?.id == R.id.reserveFragment }
        val garage = "Arena Garage (reserve ahead)" to LatLng(39.9689, -83.0072)
        val lot = "McKinley Ave Lot (reserve ahead)" to LatLng(39.9689, -83.021)
        val both = listOf(garage.first, lot.first)
        var map = ParkMapTest.mapOf(activity)
        /** The lots the reserve screen pins on its map. */
        fun pinned() = map.markers.map { it.position }.let { pins -> listOf(garage, lot).filter { it.second in pins }.map { it.first } }
        AppLauncher.settle { pinned() == both }
        assertEquals(both, pinned())

        activity.findViewById<android.view.View>(R.id.filter_button).performClick()
        AppLauncher.settle { nav.currentDestination?.id == R.id.reservationFilterFragment }
        val root = activity.window.decorView
        assertTrue(ScreenViews.texts(root).containsAll(listOf(activity.getString(R.string.label_covered_parking), activity.getString(R.string.filtering_valet))))
        // the toolbar (back, Reset) is on the screen, and the last row scrolls onto it
        val valet = activity.findViewById<android.view.View>(R.id.valet)
        AppLauncher.settle { valet.height > 0 }
        valet.requestRectangleOnScreen(android.graphics.Rect(0, 0, valet.width, valet.height), true)
        val toolbar = generateSequence(ScreenViews.tappable(root, "Reset")) { it.parent as? android.view.View }.first { it.id == R.id.toolbar }
        assertTrue((toolbar as androidx.appcompat.widget.Toolbar).navigationIcon != null)
        for (view in listOf(toolbar, valet)) {
            assertTrue(android.graphics.Rect().let { view.getGlobalVisibleRect(it) && it.height() == view.height })
        }
        ScreenViews.tappable(root, activity.getString(R.string.label_covered_parking)).performClick()
        ScreenViews.tappable(root, activity.getString(R.string.filter_show_results)).performClick()
        AppLauncher.settle { nav.currentDestination?.id == R.id.reserveFragment }
        // the screen's view, its map included, is built anew on the way back
        map = ParkMapTest.mapOf(activity)
        AppLauncher.settle { pinned() == listOf(garage.first) }
        assertEquals(listOf(garage.first), pinned())
        // the list toggle shows the same lots as a list
        activity.findViewById<android.view.View>(R.id.list_button_layout).performClick()
        AppLauncher.settle { garage.first in AppLauncher.visibleTexts(activity) }
        assertTrue(AppLauncher.visibleTexts(activity).let { garage.first in it && lot.first !in it })
        // a tap on the listed lot goes on to its checkout
        tapText(activity, garage.first)
        AppLauncher.settle { nav.currentDestination?.id == R.id.bookReservationFragment && garage.first in AppLauncher.visibleTexts(activity) }
        assertEquals(R.id.bookReservationFragment, nav.currentDestination?.id)
        assertUpArrowClearOfTheContent(activity)
    }

    @Test
    fun theReserveTabsSearchShowsUpcomingEventsAndAWholeLineForAnEmptySection() {
        for (flag in listOf(FeatureFlag.RESERVATIONS_ENABLED, FeatureFlag.NEW_RESERVATIONS_SEARCH_ENABLED, FeatureFlag.FORCE_NEW_RESERVATIONS_SEARCH_ENABLED))
            ConfigBehavior.setFeatureOverride(flag, true)
        val activity = ParkMapTest.startWithLocationAt(39.9689, -83.0141)
        activity.findViewById<android.view.View>(R.id.reservations_graph).performClick()
        val card = listOf("Mar 1, 2030 7:00 PM", "Hockey night", "Arena District")
        AppLauncher.settle { java.util.Collections.indexOfSubList(AppLauncher.composedTexts(activity), card) >= 0 }
        assertTrue(AppLauncher.composedTexts(activity).toString(), java.util.Collections.indexOfSubList(AppLauncher.composedTexts(activity), card) >= 0)

        // typing in the search field: a section that finds nothing says so in one whole sentence
        val field = AppLauncher.composeNodes(activity).first { SemanticsActions.SetText in it.config }
        field.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString("Hockey"))
        val noResults = "Try another search or search nearby parking"
        AppLauncher.settle { noResults in AppLauncher.composedTexts(activity) }
        assertTrue(AppLauncher.composedTexts(activity).toString(), noResults in AppLauncher.composedTexts(activity))
    }

    /** Once its camera-idle searches are done, the event map pins the venue and each of its two lots once. */
    @Test
    fun theEventMapPinsTheVenueAndEachLotOnce() {
        val activity = ParkMapTest.startWithLocationAt(39.9689, -83.0141)
        openHockeyNightsEventMap(activity)
        val pins = ParkMapTest.mapOf(activity).markers.map { it.position }
        assertEquals(pins.toString(), listOf(3, 3), listOf(pins.size, pins.toSet().size))
    }

    /** At the start's screen the event map opens at zoom 15, above 13, where the venue's pin carries its name on a pill. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    fun theEventMapsVenuePinShowsItsWholeNameOnItsPill() {
        val activity = ParkMapTest.startWithLocationAt(39.9689, -83.0141)
        openHockeyNightsEventMap(activity)
        val pin = ParkMapTest.iconOf(ParkMapTest.mapOf(activity).markers.single { it.position == LatLng(39.9693, -83.0061) })
        // the name's pixels are its text's white: some, and none at the pin's edges
        val white = activity.getColor(R.color.white)
        ParkMapTest.assertMarkedPixelsClearOfTheEdges(pin) { x, y -> pin.getPixel(x, y) == white }
    }

    /** The shown screen's Up arrow lies in its app bar, clear of the first view shown below it. */
    private fun assertUpArrowClearOfTheContent(activity: android.app.Activity) {
        val screen = AppLauncher.shownFragment(activity)!!.requireView() as android.view.ViewGroup
        val toolbar = screen.findViewById<androidx.appcompat.widget.Toolbar>(R.id.toolbar)
        val up = (0 until toolbar.childCount).map { toolbar.getChildAt(it) }.single { it is android.widget.ImageButton }
        val upRect = android.graphics.Rect().also { assertTrue(up.getGlobalVisibleRect(it)) }
        val content = (0 until screen.childCount).map { screen.getChildAt(it) }
            .single { (it.layoutParams as androidx.coordinatorlayout.widget.CoordinatorLayout.LayoutParams).behavior is com.google.android.material.appbar.AppBarLayout.ScrollingViewBehavior }
        fun leaves(view: android.view.View): List<android.view.View> =
            if (view is android.view.ViewGroup) (0 until view.childCount).flatMap { leaves(view.getChildAt(it)) } else listOf(view)
        val first = leaves(content).map { it to android.graphics.Rect() }.first { (view, rect) -> view.isShown && view.getGlobalVisibleRect(rect) }
        assertTrue("Up $upRect, ${first.first} ${first.second}", !android.graphics.Rect.intersects(upRect, first.second))
    }

    /** The user's zoom across 13 on the event map leaves one marker at the venue: its plain pin below 13, the pill with its name from 13 up (a filter that neither lot meets leaves the venue alone). */
    @Test
    fun theEventMapsVenueKeepsOneMarkerAcrossZoom13() {
        val activity = ParkMapTest.startWithLocationAt(39.9689, -83.0141)
        openHockeyNightsEventMap(activity)
        activity.findViewById<android.view.View>(R.id.filter_button).performClick()
        AppLauncher.settle { AppLauncher.navController(activity).currentDestination?.id == R.id.reservationFilterFragment }
        for (label in listOf(R.string.filtering_valet, R.string.filter_show_results)) ScreenViews.tappable(activity.window.decorView, activity.getString(label)).performClick()
        AppLauncher.settle { AppLauncher.navController(activity).currentDestination?.id == R.id.venueMapFragment }
        val map = ParkMapTest.mapOf(activity)
        val venue = { map.markers.filter { it.position == LatLng(39.9693, -83.0061) } }
        val height = MapMarkerRenderer.getScreenHeight(activity)
        val pin = MapMarkerRenderer.createLabeledPin(activity, height, activity.getDrawable(R.mipmap.ic_venue_pin), null).bitmap
        val pill = MapMarkerRenderer.createPillPin(activity, height, activity.getDrawable(R.drawable.venue_pin_with_pill), "Arena District").bitmap
        for ((zoom, icon) in listOf(12f to pin, 14f to pill)) {
            map.moveCamera(com.google.android.gms.maps.CameraUpdateFactory.zoomTo(zoom))
            AppLauncher.settle { venue().size == 1 && ParkMapTest.iconOf(venue()[0]).sameAs(icon) }
            assertEquals(1, venue().size)
            assertTrue(ParkMapTest.iconOf(venue()[0]).sameAs(icon))
        }
    }

    /** At the start's screen, the event map stands on the screen with Lot A's whole pin, and a tap on that pin opens Lot A's checkout. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    fun aLotsPinStandsOnTheShownEventMapAndOpensItsCheckout() {
        inNewYork()
        val activity = ParkMapTest.startWithLocationAt(39.9689, -83.0141, signedIn = true)
        openHockeyNightsEventMap(activity)
        val map = ParkMapTest.mapOf(activity)
        val lotA = { map.markers.firstOrNull { it.position == LatLng(39.9701, -83.0049) } }
        AppLauncher.settle { lotA() != null }
        val mapView = activity.findViewById<android.view.View>(R.id.venue_map)
        val shown = android.graphics.Rect()
        assertTrue("the map is on the screen", mapView.getGlobalVisibleRect(shown))
        val at = IntArray(2).also { mapView.getLocationOnScreen(it) }
        val pin = lotA()!!.bounds(map.projection, activity.resources.displayMetrics.density).apply { offset(at[0], at[1]) }
        assertTrue("pin $pin, map shown at $shown", shown.contains(pin))
        ParkMapTest.tap(activity, map, lotA()!!)
        AppLauncher.settle { AppLauncher.navController(activity).currentDestination?.id == R.id.bookReservationEventFragment }
        assertEquals(41, ViewModelProvider(activity as ComponentActivity).get(ParkViewModel::class.java).venueEventLot?.id)
    }
}
