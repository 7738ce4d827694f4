package io.mitavik.api.utils

import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import io.mitavik.api.reservation.wire.reservation.ReservationZone

fun ReservationZone.hasLocation(): Boolean = getHasLocation()

/**
 * False for a zone without coordinates.
 */
fun ReservationZone.isInBounds(bounds: LatLngBounds): Boolean {
    val latitude = getLatitude() ?: return false
    val longitude = getLongitude() ?: return false
    return bounds.contains(LatLng(latitude, longitude))
}

/**
 * True when the zone's lot quote carries a total that parses as a number.
 */
fun ReservationZone.hasLotQuotePrice(): Boolean =
    zoneInfo?.lotQuote?.totalCost?.toDoubleOrNull() != null
