/*
 * Decides whether a zone is a loading zone from its amenity and restriction lists.
 */
package io.mitavik.map.networking.models.wire.location

/**
 * For example, no amenities with exactly one restriction coded LOADING gives true; a null amenity
 * list gives false.
 */
fun ZoneWT.isLoadingZone(): Boolean {
    val isRestrictionAmenitiesJSON = amenitiesJSON?.count() == 0 || amenitiesJSON?.firstOrNull()?.code == ""
    val zoneCodeLoading = restrictionsJSON?.count() == 1 && restrictionsJSON.first().code == "LOADING"
    return when {
        isRestrictionAmenitiesJSON && zoneCodeLoading -> true
        else -> false
    }
}
