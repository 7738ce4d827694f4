/*
 * Looks up the device's last known position through the fused location client and returns it
 * either as a LatLng or, after one Geocoder lookup in the given locale, as an AddressLabel made of
 * locality, admin area and postal code. The class does not check location permission itself, since
 * the lint check is suppressed.
 */
package com.mitavik.location

import android.annotation.SuppressLint
import android.content.Context
import android.location.Geocoder
import com.google.android.gms.location.LocationServices
import com.google.android.gms.maps.model.LatLng
import geo.AddressLabel
import kotlinx.coroutines.tasks.await
import java.util.Locale

/**
 * Responsible for providing app user location data
 * */
@SuppressLint("MissingPermission")
class PMLocationProvider(
    context: Context,
    locale: Locale = Locale.getDefault()
) : LocationProvider {

    private val geocoder = Geocoder(context, locale)

    private val locationClient = LocationServices.getFusedLocationProviderClient(context)

    override suspend fun getCityState(): AddressLabel? = try {
        @Suppress("MissingPermission")
        val location = locationClient.lastLocation.await()
        @Suppress("DEPRECATION")
        val address = geocoder.getFromLocation(
            location?.latitude ?: 0.0,
            location?.longitude ?: 0.0,
            1
        )?.firstOrNull()

        // When the geocoder returns no address, the label is still returned but all three fields
        // are null.
        AddressLabel(
            title = address?.locality,
            subtitle = address?.adminArea,
            code = address?.postalCode
        )
    } catch (e: Exception) {
        null
    }

    override suspend fun getLastLocation(): LatLng? {
        @Suppress("MissingPermission")
        return locationClient.lastLocation.await()?.let {
            LatLng(it.latitude, it.longitude)
        }
    }
}
