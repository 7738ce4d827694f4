/*
 * Request model for a map rectangle bounded by top-left and bottom-right corners; every field is a
 * mutable var.
 */
package io.mitavik.map.networking.models.wire.location

data class LocationRequestWT(
    var topLeftLatitude: Double,
    var topLeftLongitude: Double,
    var bottomRightLatitude: Double,
    var bottomRightLongitude: Double,
    var sourceAppKey: String,
    var includeAvailability: Boolean,
    var accountType: String
)
