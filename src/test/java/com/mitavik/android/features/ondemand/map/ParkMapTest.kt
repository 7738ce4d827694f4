/*
 * Drives the launched app through the park map against a simulated GPS fix and asserts on the
 * GoogleMap's camera and markers. Each test calls startWithLocationAt first, which places the
 * device, launches, optionally signs in, clears the location permission screen if it appears and
 * waits for the park screen. mapOf is called after that, because it waits for a shown MapView and
 * then for that view's getMapAsync callback. The tests then wait with AppLauncher.settle for the
 * markers an assertion needs. The companion's helpers are public so the reservation tests can
 * reuse them.
 */
package com.mitavik.android.features.ondemand.map

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Color
import android.location.Location
import android.location.LocationManager
import android.net.Uri
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.model.Marker
import com.mitavik.parkcolumbus.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import start.AppLauncher
import start.AppRunner

/** The park map from the start, with location shared at the first screen, against the services' and Play services' stand-ins. */
@RunWith(AppRunner::class)
@Config(instrumentedPackages = ["start"])
class ParkMapTest {

    /**
     * Runs after every test, including those that never signed in.
     */
    @After
    fun signOut() {
        AppLauncher.signOut()
    }

    @Test
    fun theMapShowsTheZonesAroundTheUserAsPins() {
        // a short walk south of zone 7001 (High St & Gay St) and 7003 (Broad St)
        val activity = startWithLocationAt(39.9600, -82.9990)
        val map = mapOf(activity)
        // A marker with a null title never matches, because the null-safe contains yields null and
        // null == true is false.
        val pin = { code: String -> map.markers.firstOrNull { it.title?.contains(code) == true } }
        // The assertion below passes the marker titles as its message, so a failure lists what the
        // map did show.
        AppLauncher.settle { pin("7001") != null && pin("7003") != null }
        assertCentredOn(map, 39.9600, -82.9990)
        assertTrue(map.markers.map { it.title }.toString(), pin("7001") != null && pin("7003") != null)
    }

    @Test
    fun signedInTheMapCentresOnTheUserAndAnOndemandLinkMovesIt() {
        val activity = startWithLocationAt(39.9600, -82.9990, signedIn = true)
        val map = mapOf(activity)
        AppLauncher.settle { map.markers.any { it.title?.contains("7001") == true } }
        assertCentredOn(map, 39.9600, -82.9990)
        // The link reaches the already running activity through the controller's newIntent.
        AppLauncher.controller.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("parkcolumbus://ondemand?latitude=39.9689&longitude=-83.0072")))
        // 39.968 lies between the user's 39.9600 and the link's 39.9689, so the wait ends only
        // once the camera has moved toward the link.
        AppLauncher.settle { map.cameraPosition.target.latitude > 39.968 }
        assertCentredOn(map, 39.9689, -83.0072)
    }

    @Test
    fun anOndemandLinkWithoutItsLongitudeLeavesTheMapOnTheUser() {
        val activity = startWithLocationAt(39.9600, -82.9990)
        val map = mapOf(activity)
        AppLauncher.settle { map.markers.any { it.title?.contains("7001") == true } }
        // The link has a latitude but no longitude.
        AppLauncher.controller.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("parkcolumbus://ondemand?latitude=39.9689")))
        AppLauncher.settle { true }
        // The camera still sits on the user's fix, so the incomplete link did not move it.
        assertCentredOn(map, 39.9600, -82.9990)
    }

    @Test
    fun aPinTapOpensItsZone() {
        val activity = startWithLocationAt(39.9600, -82.9990)
        val map = mapOf(activity)
        activity.findViewById<View>(R.id.current_location).performClick()
        val pin = { map.markers.firstOrNull { it.title?.contains("7001") == true } }
        // Waiting until the zone's name is not yet visible means that the text found after the tap
        // was brought up by the tap.
        AppLauncher.settle { pin() != null && AppLauncher.visibleTexts(activity).none { it.contains("High St & Gay St") } }
        tap(activity, map, pin()!!)
        AppLauncher.settle { AppLauncher.visibleTexts(activity).any { it.contains("High St & Gay St") } }
        assertTrue(AppLauncher.visibleTexts(activity).toString(), AppLauncher.visibleTexts(activity).any { it.contains("High St & Gay St") })
    }

    /**
     * Native graphics mode gives the marker bitmaps real drawn pixels, and the fixed qualifiers
     * pin their size and density.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun aZonesPinAndAClusterShowTheirLabelsWholeOnTheirArt() {
        val activity = startWithLocationAt(39.9600, -82.9990)
        val map = mapOf(activity)
        val marker = { title: String -> map.markers.firstOrNull { it.title?.startsWith(title) == true } }
        AppLauncher.settle { marker("Zone 7001") != null }
        assertLabelOnArt(iconOf(marker("Zone 7001")!!))
        // zoomed out, 7001, 7002, 7003 and 7201 are grouped
        map.moveCamera(CameraUpdateFactory.zoomTo(12f))
        // The zoom-out must merge the four zones into one marker titled "Cluster of 4" before its
        // icon is read.
        AppLauncher.settle { marker("Cluster of 4") != null }
        assertLabelOnArt(iconOf(marker("Cluster of 4")!!))
    }

    /** The label is the icon's opaque pixels far from the art's colour (its commonest opaque one); the art surrounds it. */
    private fun assertLabelOnArt(icon: Bitmap) {
        // getPixels fills the array row by row with a stride of width, so index i is the pixel at
        // x = i % width, y = i / width.
        val pixels = IntArray(icon.width * icon.height).also { icon.getPixels(it, 0, icon.width, 0, 0, icon.width, icon.height) }
        // maxBy throws if the icon has no fully opaque pixel at all.
        val art = pixels.filter { Color.alpha(it) == 255 }.groupingBy { it }.eachCount().maxBy { it.value }.key
        // The distance is summed over the three channels. For example, with art (200,40,40), a
        // white pixel gives 55+215+215 = 485 and is far, while (210,50,30) gives 30 and is not.
        val far = { c: Int -> Math.abs(Color.red(c) - Color.red(art)) + Math.abs(Color.green(c) - Color.green(art)) + Math.abs(Color.blue(c) - Color.blue(art)) > 96 }
        val label = pixels.indices.filter { Color.alpha(pixels[it]) == 255 && far(pixels[it]) }
        assertTrue("no label on the ${icon.width}x${icon.height} icon", label.isNotEmpty())
        val xs = label.map { it % icon.width }
        val ys = label.map { it / icon.width }
        // The four corners are one pixel outside the label's bounding box. For a label spanning x
        // 10..20 and y 5..8, the checks are at (9,4), (9,9), (21,4) and (21,9), and each must be
        // on the icon, mostly opaque and near the art's colour.
        for (x in listOf(xs.min() - 1, xs.max() + 1)) for (y in listOf(ys.min() - 1, ys.max() + 1)) {
            assertTrue("the label's corner ($x,$y) is off the ${icon.width}x${icon.height} icon's art",
                x in 0 until icon.width && y in 0 until icon.height && Color.alpha(icon.getPixel(x, y)) > 128 && !far(icon.getPixel(x, y)))
        }
    }

    companion object {
        /** The device stands at a place (Android's location service, which the fused-location stand-in reads), the app starts
         * and the user allows location at the first screen, which the system grants. */
        fun startWithLocationAt(latitude: Double, longitude: Double, signedIn: Boolean = false): Activity {
            val app = RuntimeEnvironment.getApplication()
            // The fix is simulated through the shadow LocationManager before launch, so it is
            // already there when the app first asks for a location.
            shadowOf(app.getSystemService(LocationManager::class.java)).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
                // The wall-clock time and elapsed-realtime stamp are set to the current moment,
                // and the accuracy to 5 m.
                this.latitude = latitude; this.longitude = longitude; time = System.currentTimeMillis()
                elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos(); accuracy = 5f
            })
            val activity = AppLauncher.launch()
            // check throws IllegalStateException if signIn returns false, which stops the test
            // before the permission step.
            if (signedIn) check(AppLauncher.signIn(activity))
            // The permission screen is handled only if the app navigated to it, so a start that
            // skips it goes straight to the wait below.
            if (AppLauncher.navController(activity).currentDestination?.id == R.id.newLocationPermissionFragment) {
                activity.findViewById<View>(R.id.allow_button).performClick()
                // The permission request the app made is taken from the shadow activity.
                val request = shadowOf(activity).lastRequestedPermission
                // The permissions are granted on the shadow application, and then the result is
                // delivered by hand, with one PERMISSION_GRANTED for each requested permission.
                shadowOf(app).grantPermissions(*request.requestedPermissions)
                activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                    IntArray(request.requestedPermissions.size) { PackageManager.PERMISSION_GRANTED })
            }
            // The helper returns only once the park fragment is the current destination.
            AppLauncher.settle { AppLauncher.navController(activity).currentDestination?.id == R.id.parkFragment }
            return activity
        }

        fun assertCentredOn(map: GoogleMap, latitude: Double, longitude: Double) {
            // The tolerance is 1e-4 degrees, about 11 m of latitude.
            assertEquals(latitude, map.cameraPosition.target.latitude, 1e-4)
            assertEquals(longitude, map.cameraPosition.target.longitude, 1e-4)
        }

        /** A finger's tap on the map view, where the marker stands. */
        fun tap(activity: Activity, map: GoogleMap, marker: Marker) {
            // The MapView is found depth-first under the content view.
            val mapView = activity.findViewById<ViewGroup>(android.R.id.content).findMapView()!!
            // The tap lands at the exact centre of the rect that bounds returns for the map's
            // current projection and the screen density.
            val at = marker.bounds(map.projection, activity.resources.displayMetrics.density)
            for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
                // DOWN and then UP are dispatched at the same point with down and event times of
                // 0, and the obtained events are not recycled.
                mapView.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, at.exactCenterX(), at.exactCenterY(), 0))
            }
        }

        fun ViewGroup.findMapView(): MapView? {
            // isShown skips MapViews that are in the hierarchy but hidden. The first shown one
            // found depth-first is returned.
            if (this is MapView && isShown) return this
            for (i in 0 until childCount) (getChildAt(i) as? ViewGroup)?.findMapView()?.let { return it }
            return null
        }

        /** The shown map's GoogleMap, as its view hands it to the app. */
        fun mapOf(activity: Activity): GoogleMap {
            var map: GoogleMap? = null
            // The first settle waits for a shown MapView. The second waits for getMapAsync to
            // deliver its map to the callback.
            AppLauncher.settle { activity.findViewById<ViewGroup>(android.R.id.content).findMapView() != null }
            activity.findViewById<ViewGroup>(android.R.id.content).findMapView()!!.getMapAsync { map = it }
            AppLauncher.settle { map != null }
            return map!!
        }

        /** The bitmap that the app made a marker's icon from (the stand-in's marker keeps it). */
        fun iconOf(marker: Marker): Bitmap {
            // The icon and bitmap are read through reflection on private fields, so a renamed
            // field fails here with NoSuchFieldException.
            val icon = Marker::class.java.getDeclaredField("icon").apply { isAccessible = true }.get(marker)
            return icon.javaClass.getDeclaredField("bitmap").apply { isAccessible = true }.get(icon) as Bitmap
        }

        /** Some of [icon]'s pixels are [marked] (a label's), and none of them lies on the icon's edge. */
        fun assertMarkedPixelsClearOfTheEdges(icon: Bitmap, marked: (Int, Int) -> Boolean) {
            // The marked pixels are gathered as (x, y) pairs, one column at a time.
            val pixels = (0 until icon.width).flatMap { x -> (0 until icon.height).filter { y -> marked(x, y) }.map { y -> x to y } }
            assertTrue(pixels.isNotEmpty())
            // The edge means column 0, row 0, the last column and the last row.
            assertTrue(pixels.none { (x, y) -> x == 0 || y == 0 || x == icon.width - 1 || y == icon.height - 1 })
        }
    }
}
