/*
 * Wraps a map zone and its optional availability as a clustering item, with a fixed position and
 * no title, snippet or z-index. Two items are equal when their zones match by areEqual and their
 * availabilities are either both null or agree on occupancy and status. hashCode is built from the
 * same fields.
 */
package zonemap

import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.clustering.ClusterItem
import io.mitavik.map.networking.models.display.Available
import io.mitavik.map.networking.models.display.MapZoneInfo
import io.mitavik.map.networking.models.display.areEqual
import io.mitavik.map.networking.models.display.getHashCode

class ZoneClusterItem(
    val zone: MapZoneInfo,
    val available: Available?
) : ClusterItem {

    /**
     * Read once at construction, so later changes to the zone's location do not move the item.
     */
    private val latLng: LatLng = zone.location.toLatLng()

    override fun getPosition(): LatLng = latLng

    override fun getTitle(): String = ""

    override fun getSnippet(): String = ""

    override fun getZIndex(): Float? = null

    override fun equals(other: Any?): Boolean {
        val that = other as? ZoneClusterItem ?: return false
        // An item with availability never equals one without it, even for the same zone.
        when {
            available == null && that.available != null -> return false
            available != null && that.available == null -> return false
        }
        if (zone.areEqual(that.zone) && available == null && that.available == null) {
            return true
        }
        if (zone.areEqual(that.zone)) {
            // checking occupancy changes
            if (available?.occupancy != that.available?.occupancy) {
                return false
            }
            // checking status changes
            if (available?.status != that.available?.status) {
                return false
            }

            return true
        }
        return false
    }

    /**
     * Example: a zone hash of 100, occupancy 40 and a status hash of 7 give 147; with no
     * availability the result is just the zone hash.
     */
    override fun hashCode(): Int = available?.let {
        var result = zone.getHashCode()
        result = result.plus(it.occupancy)
        result = result.plus(it.status.hashCode())
        result
    } ?: zone.getHashCode()
}
