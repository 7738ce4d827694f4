/*
 * Wire amenities and restrictions are merged into one display type that holds code, name,
 * description and image path. Each from overload copies the four fields of its wire type.
 * fromListsOf runs each list through its matching overload and joins the results, so an entry no
 * longer shows which source it came from.
 */
package io.mitavik.map.networking.models.display

import io.mitavik.map.networking.models.wire.location.AmenitiesJsonWT
import io.mitavik.map.networking.models.wire.location.RestrictionsJsonWT

data class AmenityRestrictionInfo(
    val code: String,
    val name: String,
    val description: String?,
    val imagepath: String?
) {
    companion object {
        fun from(
            amenitiesJsonWT: AmenitiesJsonWT
        ) = AmenityRestrictionInfo(
            code = amenitiesJsonWT.code,
            name = amenitiesJsonWT.name,
            description = amenitiesJsonWT.description,
            imagepath = amenitiesJsonWT.imagepath,
        )

        fun from(
            restrictionsJsonWT: RestrictionsJsonWT
        ) = AmenityRestrictionInfo(
            code = restrictionsJsonWT.code,
            name = restrictionsJsonWT.name,
            description = restrictionsJsonWT.description,
            imagepath = restrictionsJsonWT.imagepath,
        )

        /**
         * Amenities come first, then restrictions, with duplicates kept. Two amenities and one
         * restriction give three entries with the restriction last, and two empty lists give an
         * empty result.
         */
        fun fromListsOf(
            amenitiesJsonWTs: List<AmenitiesJsonWT>,
            restrictionsJsonWTs: List<RestrictionsJsonWT>
        ) = amenitiesJsonWTs.map { from(it) } + restrictionsJsonWTs.map { from(it) }
    }
}
