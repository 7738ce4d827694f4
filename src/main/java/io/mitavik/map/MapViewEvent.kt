/*
 * Defines the closed set of map view events, each a data class carrying its payload, so a when
 * over them needs no else branch.
 */
package io.mitavik.map

import com.google.android.gms.maps.model.LatLng

sealed class MapViewEvent {
    data class Loading(val isLoading: Boolean) : MapViewEvent()
    /**
     * Carries a target zoom plus flags for recentring and animating the camera.
     */
    data class MapLocationUpdate(val location: LatLng, val zoom: Float, val centerViewWhenUpdated: Boolean, val animated: Boolean) : MapViewEvent()
    data class UserLocationUpdate(val location: LatLng) : MapViewEvent()
    data class LocationPermissionsNotGiven(val location: LatLng) : MapViewEvent()
    data class Search(val location: LatLng) : MapViewEvent()
}
