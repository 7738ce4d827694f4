package location

import android.annotation.SuppressLint
import android.content.Context
import android.location.LocationManager
import com.google.android.gms.maps.model.LatLng

/**
 * The device's last known location, read from the enabled location providers. Without a fix or a
 * permission it answers the location cached this run, else (0, 0).
 */
class LocationHelper private constructor(context: Context) {

    private val locationManager =
        context.applicationContext.getSystemService(Context.LOCATION_SERVICE) as LocationManager?

    @SuppressLint("MissingPermission")
    private fun lastKnown(): LatLng? = try {
        locationManager?.getProviders(true)
            ?.mapNotNull { locationManager.getLastKnownLocation(it) }
            ?.maxByOrNull { it.time }
            ?.let { LatLng(it.latitude, it.longitude) }
    } catch (e: SecurityException) {
        null
    }

    companion object {
        @Volatile
        private var instance: LocationHelper? = null

        /**
         * The helper set up so far, or null; the context is not used to make one.
         */
        @JvmStatic
        fun getInstance(context: Context): LocationHelper? = instance

        @JvmStatic
        @Synchronized
        fun initialize(context: Context): LocationHelper =
            instance ?: LocationHelper(context).also { instance = it }

        @JvmStatic
        fun ensureLocationEnabled(context: Context?) {
            context?.let { initialize(it) }
        }

        @JvmStatic
        fun lastLocation(): LatLng {
            val found = instance?.lastKnown()
            if (found != null) LocationCache.setCachedLocation(found)
            return found ?: LocationCache.getCachedLocation() ?: LatLng(0.0, 0.0)
        }

        @JvmStatic
        fun getCoordinates(): LatLng = lastLocation()

        @JvmStatic
        fun clearInstance() {
            instance = null
        }

        @JvmStatic
        fun reset() {
            clearInstance()
            LocationCache.clearCachedLocation()
        }
    }
}
