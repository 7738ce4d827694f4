/*
 * LatLng helpers: finding a zone in a JSON list of target locations, a percent-encoded text form,
 * truncated comparison and geohash encoding.
 */
package io.mitavik.utils.extensions

import android.location.Location
import com.google.android.gms.maps.model.LatLng
import com.google.gson.Gson
import geo.GeoHash
import geo.TargetLocation
import util.InstantPair

fun LatLng.findContainingZone(targetFlagList: String): TargetLocation? =
    with(InstantPair(latitude, longitude)) {
        // The JSON is parsed on every call. Returns the first target whose targetRadius is at
        // least the distance in meters from Location.distanceBetween, or null when none matches.
        Gson().fromJson(targetFlagList, Array<TargetLocation>::class.java)?.asSequence()?.firstOrNull { target ->
            FloatArray(1).also {
                Location.distanceBetween(target.targetLatitude, target.targetLongitude, first, second, it)
            }.first() <= target.targetRadius
        }
    }

//Encodes as %7BLat:27.2345,Lon:33.4567%7D
fun LatLng.toEncodedString(): String = "%7" +
                                       "BLat:$latitude," +
                                       "Lon:$longitude" +
                                       "%7D"

//Compares latitude and longitude truncated to the given number of decimal digits.
fun LatLng.isSameLocation(other: LatLng, precision: Int = 5): Boolean =
    isEqualWithPrecision(latitude, other.latitude, precision) && isEqualWithPrecision(longitude, other.longitude, precision)

fun LatLng.encodeLocation(precision: Int) = GeoHash.encode(latitude, longitude, precision)
