/*
 * Describes a zone's pin: parking action type, location name, signage code and an optional
 * location type.
 */
package io.mitavik.map.networking.models.wire.location

import io.mitavik.map.ui.zone.LocationType

@Suppress("PropertyName")
data class PinJsonWT(
    val parkingActionType: String,
    val locationName: String,
    val signageCode: String,
    val type: LocationType?,
)
