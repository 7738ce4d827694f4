/*
 * Feeds fused location updates into a flow's channel, sending a point only when isLocationChanged
 * finds it differs from the last one sent. lastEmitted is shared with fusedLocationFlow, so the
 * seeded fix and live fixes are compared against one value.
 */
package com.mitavik.location

import com.google.android.gms.location.LocationResult
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.location.LocationCallback
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.channels.ProducerScope
import logging.Logger

internal class FusedLocationCallback(
    private val lastEmitted: Ref.ObjectRef<LatLng>,
    private val channel: ProducerScope<LatLng>
) : LocationCallback() {
    override fun onLocationResult(result: LocationResult) {
        // Only the first fix in each result is read.
        val location = result.locations.get(0)
        val currentLatLng = LatLng(location.latitude, location.longitude)
        if (isLocationChanged(currentLatLng, lastEmitted.element)) {
            Logger.log("fusedLocationFlow onLocationResult $currentLatLng")
            lastEmitted.element = currentLatLng
            channel.trySend(currentLatLng) // Emit to the flow
        }
    }
}
