/*
 * Wire model of a zone's amenities and restriction texts, turned into ZoneAdditions by
 * generateZoneAdditions; either list may be absent.
 */
package io.mitavik.repo.ondemand.data.source.remote.api.models.response

import io.mitavik.repo.ondemand.data.source.remote.api.models.AmenityWT
import models.ondemand.ZoneAdditions
import models.ondemand.ZoneRestriction

/**
 * Both lists default to null, and generateZoneAdditions treats a null list as empty.
 */
data class AmenityRestrictionResponseWT(
    val amenities: List<AmenityWT>? = null,
    val restrictions: List<String>? = null,
) {
    /**
     * Amenities without a code are dropped; blank restriction texts are left out.
     */
    fun generateZoneAdditions() = ZoneAdditions(
        amenities = amenities.orEmpty().mapNotNull { it.generateAmenity() },
        restrictions = restrictions.orEmpty().filter { it.isNotBlank() }.map { ZoneRestriction(it) },
    )
}
