package search

import io.mitavik.api.shared.models.zone.Zone

/**
 * Represents a zone item.
 */
data class SearchZoneItem(
    val zone: Zone,
    val description: String? = null,
) : SearchItem
