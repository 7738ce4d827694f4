// Stand-in for places-compat's com.google.android.libraries.places.compat.Place: one place of
// the list in Places.kt.
package com.google.android.libraries.places.compat

import com.google.android.gms.maps.model.LatLng

class Place(val id: String, val name: String, val address: String, val latLng: LatLng, val placeType: Int) {
    override fun toString() = "$name, $address"
}
