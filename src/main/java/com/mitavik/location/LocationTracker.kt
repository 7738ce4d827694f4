package com.mitavik.location

import android.Manifest.permission.ACCESS_COARSE_LOCATION
import android.Manifest.permission.ACCESS_FINE_LOCATION
import androidx.annotation.RequiresPermission
import com.google.android.gms.maps.model.LatLng
import kotlinx.coroutines.flow.StateFlow

/**
 * Provide access to current location of the user's device
 * */
interface LocationTracker {

    /**
     * Returns true when Location service of this device is enabled
     * */
    fun isEnabled(): Boolean

    /**
     * Provides a flow of LatLng location changes
     * */
    fun locationFlow(): StateFlow<LatLng?>

    /**
     * Returns last known location
     * */
    suspend fun getLastLocation(): LatLng?

    /**
     * Requires location permission before attempting to start location tracking.
     * */
    @RequiresPermission(anyOf = [ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION])
    fun startTracking()

    /**
     * Stops location tracking
     * */
    fun stopTracking()
}
