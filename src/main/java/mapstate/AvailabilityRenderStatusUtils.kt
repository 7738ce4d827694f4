/*
 * Decides whether map availability is drawn for the visible bounds, and combines that with the
 * previous status to give one of four transition states.
 */
package mapstate

import com.google.android.gms.maps.model.LatLngBounds
import io.mitavik.map.utils.AvailabilityRenderStatus

object AvailabilityRenderStatusUtils {
    /** Availability is drawn only while the view spans at most this many degrees of latitude (about 2 miles). */
    const val RENDER_DISTANCE_DEGREES = 0.03

    /**
     * Only the latitude span counts: southwest 39.95 and northeast 39.97 span 0.02, which is in
     * range.
     */
    fun isInRenderDistance(bounds: LatLngBounds): Boolean =
        bounds.northeast.latitude - bounds.southwest.latitude <= RENDER_DISTANCE_DEGREES

    fun update(previous: AvailabilityRenderStatus, bounds: LatLngBounds): AvailabilityRenderStatus {
        // Having entered and still being inside both count as having been inside.
        val wasIn = previous == AvailabilityRenderStatus.HAS_ENTERED_RENDER_DISTANCE ||
            previous == AvailabilityRenderStatus.IS_STILL_IN_RENDER_DISTANCE
        return when {
            isInRenderDistance(bounds) && wasIn -> AvailabilityRenderStatus.IS_STILL_IN_RENDER_DISTANCE
            isInRenderDistance(bounds) -> AvailabilityRenderStatus.HAS_ENTERED_RENDER_DISTANCE
            wasIn -> AvailabilityRenderStatus.HAS_LEFT_RENDER_DISTANCE
            else -> AvailabilityRenderStatus.IS_STILL_OUT_OF_RENDER_DISTANCE
        }
    }
}
