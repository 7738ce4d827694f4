/*
 * Adapts the map's ready callback to a coroutine by resuming the stored continuation with the
 * delivered map.
 */
package io.mitavik.ui.maps

import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

class MapReadyCallback(
    private val continuation: Continuation<GoogleMap>
) : OnMapReadyCallback {
    override fun onMapReady(googleMap: GoogleMap) {
        continuation.resume(googleMap)
    }
}
