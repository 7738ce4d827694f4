/*
 * Immutable holder for one map zone's location, signage code, name, ID and type, given through the
 * MapZoneInfo interface. As a data class, it compares by value.
 */
package com.mitavik.android.client.fragment

import androidx.compose.runtime.internal.StabilityInferred
import io.mitavik.api.shared.models.GpsPoints
import io.mitavik.map.networking.models.display.MapZoneInfo
import io.mitavik.map.ui.zone.LocationType

@StabilityInferred(parameters = 0)
data class ZoneDataHolder(
        override val location: GpsPoints,
        override val signageCode: String,
        override val locationName: String,
        override val locationID: String,
        override val type: LocationType,
) : MapZoneInfo
