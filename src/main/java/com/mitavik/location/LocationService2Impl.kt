/*
 * Receives GPS fixes from LocationManager as a LocationListener and republishes them, with a
 * geocoded address label, through two conflated broadcast channels. connect registers for GPS
 * updates on the main dispatcher and disconnect unregisters; the ON_START and ON_STOP callbacks
 * call these, with ON_START connecting only when autoConnect is set. Each fix launches
 * updateLocation on ioDispatcher in the supplied scope, which drops a fix matching the last sent
 * location, sends the new LatLng, then sends an AddressLabel built from the first geocoder result.
 * The GoogleApiClient and provider status callbacks are empty.
 */
@file:Suppress("DEPRECATION_ERROR")

package com.mitavik.location

import android.Manifest.permission.ACCESS_COARSE_LOCATION
import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.location.Geocoder
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Bundle
import androidx.annotation.RequiresPermission
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.maps.model.LatLng
import geo.AddressLabel
import io.mitavik.utils.extensions.isSameLocation
import android.util.Log
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.ConflatedBroadcastChannel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class LocationService2Impl(
    private val locationManager: LocationManager,
    private val geocoder: Geocoder,
    private val scope: CoroutineScope,
    private val ioDispatcher: CoroutineDispatcher,
    private val autoConnect: Boolean = false,
) : GoogleApiClient.ConnectionCallbacks,
                             GoogleApiClient.OnConnectionFailedListener,
                             LocationListener,
                             LifecycleObserver {

    /**
     * Conflated channels keep only the latest value, so valueOrNull reads the last sent location
     * and a new subscriber receives it at once.
     */
    private val locationChannel = ConflatedBroadcastChannel<LatLng>()
    private val addressChannel = ConflatedBroadcastChannel<AddressLabel>()

    private fun updateLocation(location: Location, forceLocationChange: Boolean) = scope.launch(ioDispatcher) {

        // Callers passing false get no update at all; onLocationChanged always passes true.
        if (!forceLocationChange) return@launch

        val newLocation = LatLng(location.latitude, location.longitude)
        // Skip when a location is already known and the new one is the same place
        if (locationChannel.valueOrNull != null && locationChannel.value.isSameLocation(newLocation)) {
            return@launch
        } else {
            // The location is sent before the lookup, so subscribers see the new position even
            // when geocoding is slow or fails.
            locationChannel.send(newLocation)
            try {
                val address = withContext(Dispatchers.IO) {
                    // The geocoder call blocks, so it runs on Dispatchers.IO; a null or empty
                    // result leaves address null and produces a label of three nulls.
                    geocoder.getFromLocation(location.latitude, location.longitude, 1)?.firstOrNull()
                }
                addressChannel.send(AddressLabel(address?.locality, address?.adminArea, address?.postalCode))
            } catch (e: Exception) {
                // Rethrowing cancellation lets the scope stop this coroutine instead of it being
                // logged as a failed lookup.
                if (e is CancellationException) throw e
                Log.w("LocationService2Impl", "Address lookup failed", e)
                // An all-null label is still sent so subscribers do not keep the previous place's
                // address beside the new location.
                addressChannel.send(AddressLabel(null, null, null))
            }
        }
    }

    @RequiresPermission(anyOf = [ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION])
    fun connect() {
        scope.launch(Dispatchers.Main) {
            // A 3000 ms minimum interval with 0 m minimum distance means updates are gated by time
            // only; this overload delivers callbacks on the calling thread's Looper, hence the
            // main dispatcher.
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 3000, 0f, this@LocationService2Impl)
        }
    }

    fun disconnect() {
        locationManager.removeUpdates(this)
    }

    override fun onConnected(connectionHint: Bundle?) {

    }

    override fun onConnectionSuspended(cause: Int) {

    }

    override fun onConnectionFailed(result: ConnectionResult) {

    }

    override fun onLocationChanged(possibleLocation: Location) {
        updateLocation(possibleLocation, true)
    }

    override fun onStatusChanged(provider: String?, status: Int, extras: Bundle?) {

    }

    override fun onProviderEnabled(provider: String) {

    }

    override fun onProviderDisabled(provider: String) {

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    @RequiresPermission(anyOf = [ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION])
    fun start() {
        if (autoConnect) {
            connect()
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun stop() {
        disconnect()
    }
}
