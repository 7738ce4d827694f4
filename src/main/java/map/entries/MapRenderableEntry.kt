package map.entries

import com.google.android.gms.maps.model.Circle
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.Polyline
import zonemap.ZoneClusterItem

/**
 * The map object drawn for one renderable: a marker, a clustered zone, a street line or a
 * parking-space circle.
 */
sealed class MapRenderableEntry {
    data class MarkerItem(val marker: Marker) : MapRenderableEntry()

    data class ZoneItem(val zoneClusterItem: ZoneClusterItem) : MapRenderableEntry()

    data class StreetItem(val overlay: Polyline) : MapRenderableEntry()

    data class ParkingSpaceItem(val overlay: Circle) : MapRenderableEntry()
}
