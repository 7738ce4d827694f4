package location

import android.content.SharedPreferences
import androidx.core.content.edit
import com.google.android.gms.maps.model.LatLng

/**
 * The last known location and map zoom kept in the given preferences, and the location last found
 * this run, kept in memory until cleared.
 */
class LocationCache(private val preferences: SharedPreferences) {

    fun lastLocation(): LatLng = LatLng(
        preferences.getFloat(KEY_LATITUDE, 0f).toDouble(),
        preferences.getFloat(KEY_LONGITUDE, 0f).toDouble()
    )

    fun zoomLevel(): Float = preferences.getFloat(KEY_ZOOM, DEFAULT_ZOOM)

    fun moveTo(location: LatLng) = preferences.edit {
        putFloat(KEY_LATITUDE, location.latitude.toFloat())
        putFloat(KEY_LONGITUDE, location.longitude.toFloat())
    }

    fun zoomTo(zoom: Float) = preferences.edit { putFloat(KEY_ZOOM, zoom) }

    /** The zoom goes back to its default; the center that the caller set first stays. */
    fun reset() = preferences.edit {
        remove(KEY_ZOOM)
    }

    companion object {
        private const val KEY_LATITUDE = "lastLatitude"
        private const val KEY_LONGITUDE = "lastLongitude"
        private const val KEY_ZOOM = "lastZoom"
        private const val DEFAULT_ZOOM = 15f

        @Volatile
        private var cachedLocation: LatLng? = null

        @JvmStatic
        fun getCachedLocation(): LatLng? = cachedLocation

        @JvmStatic
        fun setCachedLocation(location: LatLng?) {
            cachedLocation = location
        }

        @JvmStatic
        fun clearCachedLocation() {
            cachedLocation = null
        }
    }
}
