/*
 * Maps a wire amenity to the domain Amenity, keeping only name and code.
 */
package io.mitavik.repo.ondemand.data.source.remote.api.models

import models.ondemand.Amenity

data class AmenityWT(
    val code: String,
    val description: String,
    val imagepath: String,
    val name: String
) {

    /**
     * Returns null when code is empty, whatever the name.
     */
    fun generateAmenity() =
        if (code.isNotEmpty())
            Amenity(name, code)
        else
            null
}
