/*
 * Publishes the device position as a StateFlow by collecting fusedLocationFlow into locationState
 * while tracking is requested and the lifecycle is at least STARTED. startTracking and
 * stopTracking set the connected flag, and the ON_START and ON_STOP callbacks read it to reconnect
 * or disconnect as the owner becomes visible or hidden. Each connect cancels the current scope and
 * builds a new one, so at most one collector launched here runs at a time. getLastLocation is a
 * separate one-shot read of the client's cached location.
 */
package com.mitavik.location

import android.Manifest.permission.ACCESS_COARSE_LOCATION
import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.annotation.SuppressLint
import android.content.Context
import androidx.annotation.RequiresPermission
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.google.android.gms.location.LocationServices
import com.google.android.gms.maps.model.LatLng
import io.mitavik.utils.extensions.await
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import logging.Logger
import java.util.concurrent.atomic.AtomicBoolean

class FusedLocationTracker(
        context: Context,
        dispatcher: CoroutineDispatcher,
        private val lifecycle: Lifecycle
) : LocationTracker, LifecycleObserver {

    private val locationState = MutableStateFlow<LatLng?>(null)
    override fun locationFlow(): StateFlow<LatLng?> = locationState

    /**
     * Reassigned on every connect, because a cancelled scope cannot launch new coroutines.
     */
    private var scope = CoroutineScope(SupervisorJob())

    private val fusedLocationClient = LocationServices.getFusedLocationProviderClient(context)

    /**
     * Records whether the caller wants tracking, independent of lifecycle state; the ON_START
     * callback reads it to decide whether to reconnect.
     */
    private val connected = AtomicBoolean(false)

    @RequiresPermission(anyOf = [ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION])
    override fun startTracking() {
        connected.getAndSet(true)
        // Before STARTED nothing is collected yet; the later ON_START callback sees connected as
        // true and connects then.
        if (lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED))
            connect()
    }

    override fun stopTracking() {
        connected.getAndSet(false)
        disconnect()
    }

    @SuppressLint("MissingPermission")
    override suspend fun getLastLocation(): LatLng? {
        // Any exception from await or from building the LatLng is swallowed and returns null, so
        // callers get no error, only a missing location.
        return try {
            val location = fusedLocationClient.lastLocation.await()
            LatLng(location.latitude,location.longitude)
        } catch (e: Exception) {
            null
        }
    }


    @RequiresPermission(anyOf = [ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION])
    fun connect() {
        // Cancelling first stops any collector from an earlier connect, so repeated start calls do
        // not stack collectors.
        scope.cancel()
        scope = CoroutineScope(SupervisorJob())
        scope.launch(Dispatchers.Main) {
            fusedLocationFlow(fusedLocationClient).collect { lng ->
                Logger.log("fusedLocationFlow(fusedLocationProviderClient")
                // Assigning a StateFlow value drops updates equal to the current one, so
                // subscribers only see changes.
                this@FusedLocationTracker.locationState.value = lng
            }
        }
    }

    fun disconnect() {
        scope.cancel()
    }

    init {
        lifecycle.addObserver(this)
    }

    override fun isEnabled(): Boolean = connected.get()

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    @RequiresPermission(anyOf = [ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION])
    fun start() {
        if (connected.get()) {
            connect()
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun stop() {
        disconnect()
    }
}
