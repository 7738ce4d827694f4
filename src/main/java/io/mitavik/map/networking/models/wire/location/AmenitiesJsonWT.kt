/*
 * Wire model for one amenity: code, name, description and imagepath, all strings.
 */
package io.mitavik.map.networking.models.wire.location

data class AmenitiesJsonWT(
    val code: String,
    val name: String,

    val description: String,
    val imagepath: String,
)
