/*
 * Exposes device location as a flow of distinct LatLng points and as a one-shot city and state
 * label. fusedLocationFlow sends the cached location first, then registers FusedLocationCallback.
 * Both paths share lastEmitted and isLocationChanged, so repeated points are dropped. getCityState
 * checks permission, geocodes the cached location and emits one LoadResult.
 */
package com.mitavik.location

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.location.Geocoder
import android.os.Looper
import androidx.core.content.ContextCompat
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.maps.model.LatLng
import geo.AddressLabel
import io.mitavik.utils.extensions.isSameLocation
import io.mitavik.utils.loading.LoadResult
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.tasks.await
import logging.Logger
import java.util.Locale
import kotlin.jvm.internal.Ref

/**
 * A missing previous point always counts as a change, so the first fix is emitted; otherwise
 * isSameLocation decides.
 */
fun isLocationChanged(currentLatLng: LatLng, lastLocation: LatLng?): Boolean {
    if (lastLocation == null || !lastLocation.isSameLocation(currentLatLng)) {
        Logger.log("lastLocation $currentLatLng")
        return true
    }
    return false
}

@OptIn(ExperimentalCoroutinesApi::class)
@Throws(SecurityException::class)
fun fusedLocationFlow(locationClient: FusedLocationProviderClient): Flow<LatLng> = callbackFlow {
    // Values are in milliseconds; a maxWaitTime of 750 allows batched delivery, so one result can
    // hold several fixes.
    val locationRequest = LocationRequest.create().apply {
        interval = 250
        fastestInterval = 100
        priority = LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY
        maxWaitTime = 750
    }
    val lastEmitted = Ref.ObjectRef<LatLng>()

    Logger.log("fusedLocationFlow start")
    val locationCallback = FusedLocationCallback(lastEmitted, this)

    // The cached fix, if it is not null, is sent before live updates start.
    val lastLocation = locationClient.lastLocation.await()
    lastLocation?.let {
        val currentLatLng = LatLng(it.latitude, it.longitude)
        if (isLocationChanged(currentLatLng, lastEmitted.element)) {
            Logger.log("fusedLocationFlow onLocationResult $currentLatLng")
            lastEmitted.element = currentLatLng
            trySend(currentLatLng) // Emit to the flow
        }
    }

    // Updates run on the main looper; permission is not checked here, so callers must already hold
    // it.
    locationClient.requestLocationUpdates(
        locationRequest,
        locationCallback,
        Looper.getMainLooper()
    ).await()
    Logger.log("requestLocationUpdates")
    // Keeps the producer open until the collector cancels, then unregisters the callback so
    // updates stop.
    awaitClose {
        Logger.log("closed")
        locationClient.removeLocationUpdates(locationCallback)
    }
}

@Suppress("TooGenericExceptionCaught")
@SuppressLint("MissingPermission")
@Throws(SecurityException::class)
fun getCityState(context: Context): Flow<LoadResult<AddressLabel>> = flow {
    // Either fine or coarse permission is enough to proceed.
    if (ContextCompat.checkSelfPermission(
            context,
            Manifest.permission.ACCESS_FINE_LOCATION
        ) == PackageManager.PERMISSION_GRANTED ||
        ContextCompat.checkSelfPermission(
            context,
            Manifest.permission.ACCESS_COARSE_LOCATION
        ) == PackageManager.PERMISSION_GRANTED
    ) {
        val locationClient = LocationServices.getFusedLocationProviderClient(context)

        // This await sits outside the try, so its failure ends the flow instead of emitting an
        // exception result.
        val lastLocation = locationClient.lastLocation.await()
        try {
            val geocoder = Geocoder(context, Locale.getDefault())
            // With no cached fix it geocodes 0.0, 0.0; an empty or null list gives a label with
            // all fields null.
            val address = geocoder.getFromLocation(
                lastLocation?.latitude ?: 0.0,
                lastLocation?.longitude ?: 0.0,
                1
            )?.firstOrNull()

            emit(
                LoadResult.success(
                    AddressLabel(
                        title = address?.locality,
                        subtitle = address?.adminArea,
                        code = address?.postalCode
                    )
                )
            )
        } catch (e: Exception) {
            emit(LoadResult.exception(e))
        }
    } else {
        // Without permission, no location or geocoding work runs, and the emitted result is built
        // from null.
        emit(LoadResult<AddressLabel>(null))
    }
}
