/*
 * Shows a small map centred on a coordinate pair with a single pin. OnDemandMap renders nothing
 * when either coordinate is missing; otherwise it fixes a 100 dp height and zoom 17 and passes the
 * work on. SimpleMapViewContainer hosts the supplied MapView through AndroidView. On every update
 * pass it launches a coroutine that waits for the map, then applies the gesture settings, adds the
 * marker and moves the camera.
 */
package io.mitavik.ui.maps

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView

import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions

import kotlinx.coroutines.launch

import kotlin.coroutines.suspendCoroutine

@Suppress("MagicNumber")
@Composable
fun OnDemandMap(
    latitude: Double?,
    longitude: Double?,
    modifier: Modifier = Modifier,
    zonePinIcon: BitmapDescriptor? = null
) {
    // A null in either coordinate renders nothing at all, not an empty map.
    if (latitude == null || longitude == null) return
    SimpleMapViewContainer(
        map = rememberMapViewWithLifecycle(),
        latitude = latitude,
        longitude = longitude,
        modifier = modifier
            .fillMaxWidth()
            .height(100.dp),
        zonePinIcon = zonePinIcon,
        zoom = 17f
    )
}

@Composable
fun SimpleMapViewContainer(
    map: MapView,
    latitude: Double,
    longitude: Double,
    modifier: Modifier = Modifier,
    zoom: Float = 0f,
    zonePinIcon: BitmapDescriptor? = null,
    allowInteractions: Boolean = false
) {

    // Keyed on both coordinates, so a new LatLng is built only when one of them changes.
    val zonePosition = remember(latitude, longitude) { LatLng(latitude, longitude) }
    val coroutineScope = rememberCoroutineScope()

    AndroidView(
        factory = { map },
        modifier = modifier,
        update = { mapView ->

            coroutineScope.launch {
                // Suspends until MapReadyCallback resumes with the map; the launched coroutine
                // belongs to this composition's remembered scope.
                val googleMap = suspendCoroutine<GoogleMap> { cont ->
                    mapView.getMapAsync(MapReadyCallback(cont))
                }

                val marker = MarkerOptions().position(zonePosition)
                // Without an icon the marker keeps the default pin.
                zonePinIcon?.let {
                    marker.icon(it)
                }

                // Both gesture settings follow allowInteractions
                googleMap.uiSettings.setScrollGesturesEnabled(allowInteractions)
                googleMap.uiSettings.setZoomGesturesEnabled(allowInteractions)

                googleMap.addMarker(marker)

                googleMap.moveCamera(
                    CameraUpdateFactory.newLatLngZoom(zonePosition, zoom)
                )
            }
        }
    )
}
