/*
 * Holds the zone and space fields shown in location details, filled directly or from a detailed
 * zone.
 */
package io.mitavik.ondemand.confirmation.components

import models.ondemand.DetailedZone

data class LocationDetailsViewState(
    val internalZoneCode: String,
    val signageCode: String,
    val locationName: String?,
    val spaceNumber: String?
) {
    /**
     * Copies the three zone fields and takes the space number separately, since the zone does not
     * supply it.
     */
    constructor(zone: DetailedZone, spaceNumber: String?) : this(
        internalZoneCode = zone.internalZoneCode,
        signageCode = zone.signageCode,
        locationName = zone.locationName,
        spaceNumber = spaceNumber
    )
}
