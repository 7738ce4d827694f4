package com.mitavik.location

import com.google.android.gms.maps.model.LatLng
import geo.AddressLabel

/**
 * Responsible for providing app user location data
 * */
interface LocationProvider {

    /**
     * Returns rough location information via [AddressLabel]
     * */
    suspend fun getCityState(): AddressLabel?

    /**
     * Returns last known user location
     * */
    suspend fun getLastLocation(): LatLng?
}
