/*
 * Defines the actions sent to the map view models, some carrying data such as bounds with zoom,
 * filters, a query location or a selected zone. MapLayerViewModel.onAction acts only on the
 * transit, places and availability-fetch actions and ignores all others.
 */
package io.mitavik.map

import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import io.mitavik.map.networking.models.display.MapZoneInfo
import io.mitavik.map.ui.filtering.FilteringAttribute

sealed class MapAction {
    data class MapReady(val isReady: Boolean): MapAction()
    data class MapBoundsChanged(val latLngBounds: LatLngBounds, val zoom: Float): MapAction()
    object Reset: MapAction()
    object Refresh: MapAction()
    object Close: MapAction()
    object Dismiss: MapAction()
    data class UpdateFilters(val filters: MutableList<FilteringAttribute>): MapAction()
    data class CenterMapOnNewQueryLocation(val location: LatLng?): MapAction()
    data class LoadingZoneSelectionChanged(val mapZoneInfo: MapZoneInfo?): MapAction()
    /**
     * MapLayerViewModel uses shouldFetch as the availability layer's enabled value.
     */
    data class UpdateAvailabilityFetchState(val shouldFetch: Boolean): MapAction()
    data class UpdateMapTransitEnabled(val enabled: Boolean): MapAction()
    data class UpdateMapPlacesEnabled(val enabled: Boolean): MapAction()
}
