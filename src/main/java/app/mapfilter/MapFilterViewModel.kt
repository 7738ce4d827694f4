/*
 * Narrows a list of map renderables to the zones that match the enabled filtering attributes, and
 * recounts how many zones of an unfiltered result each attribute matches. Counting mutates the
 * count field of the FilteringAttribute objects passed in: recomputeAttributeCounts zeroes them,
 * matches each zone's amenity codes to attributes, then runs the type, feature and location passes
 * in that order. The last pass assigns rather than adds. Loading zones are held apart while
 * filtering and return only through the primary attribute.
 */
package app.mapfilter

import androidx.lifecycle.ViewModel
import app.filterhelper.FilteringAttributeHelper
import io.mitavik.map.networking.models.display.AmenityRestrictionInfo
import io.mitavik.map.networking.models.display.MapRenderableData
import io.mitavik.map.networking.models.display.MapRenderableData.BasicZone
import io.mitavik.map.networking.models.display.MapRenderableData.LoadingZone
import io.mitavik.map.ui.filtering.FilteringAttribute
import io.mitavik.map.ui.filtering.FilteringAttributeCode
import io.mitavik.map.ui.filtering.FilteringAttributeType

class MapFilterViewModel : ViewModel() {

    var filters: List<FilteringAttribute> = listOf()
        set(value) {
            // Stores copies made with copy() rather than the assigned objects.
            field = value.map { it.copy() }
        }

    /**
     * Returns the filters, in their own order, whose code equals any amenity code of a zone; e.g.
     * amenities [A, C] and filters [A, B] give [A].
     */
    private fun filtersMatchingAmenities(amenityRestrictionInfos: List<AmenityRestrictionInfo>,
                                         filters: List<FilteringAttribute>): List<FilteringAttribute> {
        // sets for intersection
        val amenityCodesSet = amenityRestrictionInfos.map {
            FilteringAttributeCode.fromKey(it.code)
        }.intersect(filters.map { it.code }.toSet())

        return filters.filter {
            amenityCodesSet.contains(it.code)
        }
    }

    private fun filtersOfType(filters: List<FilteringAttribute>,
                              type: FilteringAttributeType): List<FilteringAttribute> {
        return filters.filter {
            (it.type == type) && it.enabled
        }
    }

    private fun incrementFeatureCounts(featureLists: List<List<FilteringAttribute>>,
                                       filters: List<FilteringAttribute>) {
        val activeLocationFilters = filtersOfType(filters, FilteringAttributeType.LOCATION_TYPE)

        featureLists.forEach {  features ->
            val hasLocation = features.any {  activeLocationFilters.contains(it) }

            // A zone counts when no location filter is enabled or when it carries one of the
            // enabled ones; e.g. zone [Garage, EV] with Garage enabled adds 1 to EV, but with only
            // Lot enabled it adds nothing.
            if (activeLocationFilters.isEmpty() || hasLocation) {
                val featureCodesSet = features.map { it.code }.intersect(
                    filters.filter {
                        it.type == FilteringAttributeType.FEATURE
                    }.map {
                        it.code
                    }.toSet()
                )

                filters.filter { featureCodesSet.contains(it.code) }.forEach { it.count += 1 }
            }
        }
    }

    private fun incrementLocationCounts(
        locationsList: List<List<FilteringAttribute>>,
        activeFilters: List<FilteringAttribute>
    ) {
        // Counts zones whose matched list is one attribute accepted by findPrimary, then assigns
        // that total to the primary of the filters, overwriting anything the earlier passes added
        // to it.
        var locationOnly = 0
        locationsList.forEach {
            if (it.size == 1 && FilteringAttributeHelper.findPrimary(it) != null) locationOnly += 1
        }
        FilteringAttributeHelper.findPrimary(activeFilters)?.let {
            it.count = locationOnly
        }
    }

    private fun incrementTypeCounts(
        locationFeatureLists: List<List<FilteringAttribute>>,
        filters: List<FilteringAttribute>
    ) {
        val activeFeatureFilters = filtersOfType(filters, FilteringAttributeType.FEATURE)

        locationFeatureLists.forEach { locationFeatures ->
            val combinedFilter =  locationFeatures.intersect(
                filters.filter {
                    it.type == FilteringAttributeType.LOCATION_TYPE
                }.toSet()
            )

            val hasFeature = activeFeatureFilters.isEmpty() || locationFeatures.any {
                activeFeatureFilters.contains(it)
            }

            // Only the first location attribute of the zone is counted, so a zone matching two
            // location types adds 1 to one of them; intersect keeps the zone list's order, which
            // follows the filters' order.
            if (combinedFilter.isNotEmpty() && hasFeature) {
                val selectedLocation = combinedFilter.first()
                filters.firstOrNull {
                    it.code == selectedLocation.code
                }?.let {
                    it.count += 1
                }
            }
        }
    }

    private fun basicZonesMatching(
        mapRenderableList: List<MapRenderableData>,
        codes: List<FilteringAttributeCode>
    ): List<MapRenderableData> {
        return mapRenderableList.filter {
            // Non-BasicZone items are always dropped; a zone stays if any of its amenity codes
            // equals any of the given codes.
            it is BasicZone && codes.any { code ->
                (it as? BasicZone)?.amenityRestrictionInfos?.any { amenity ->
                    FilteringAttributeCode.fromKey(amenity.code) == code
                } == true
            }
        }
    }

    fun filterRenderables(mapRenderableList: List<MapRenderableData>,
                          filters: List<FilteringAttribute>): List<MapRenderableData> {
        // Loading zones are set aside, so the code filters below only narrow the other
        // renderables.
        val loadingZones = mapRenderableList.filterIsInstance<LoadingZone>()
        val nonLoadingZones = mapRenderableList - loadingZones.toSet()
        var filtered: List<MapRenderableData> = nonLoadingZones.toList()

        if (filters.isNotEmpty() && filters.any { it.enabled }) {
            // Location and feature groups combine as AND, with each non-empty group narrowing what
            // the previous one kept, while codes within a group combine as OR.
            FilteringAttributeHelper.attributesOfType(
                filters,
                FilteringAttributeType.LOCATION_TYPE,
                true
            ).map { it.code }.let {
                if (it.isNotEmpty()) {
                    filtered = basicZonesMatching(filtered, it)
                }
            }

            FilteringAttributeHelper.attributesOfType(
                filters,
                FilteringAttributeType.FEATURE,
                true
            ).map { it.code }.let {
                if (it.isNotEmpty()) {
                    filtered = basicZonesMatching(filtered, it)
                }
            }
        }

        // Loading zones come back only when a primary attribute exists and is enabled; with no
        // primary they stay out.
        FilteringAttributeHelper.findPrimary(filters)?.let {
            filtered = if (it.enabled) {
                filtered + loadingZones
            } else {
                filtered - loadingZones.toSet()
            }
        }

        return filtered
    }

    fun recomputeAttributeCounts(filters: List<FilteringAttribute>,
                             cachedUnfilteredMapResults: List<MapRenderableData>
    ): List<FilteringAttribute> {
        // Counts are reset on the caller's objects because the passes below add to them.
        filters.forEach {
            it.count = 0
        }

        // One matched list per renderable; anything other than a basic or loading zone yields an
        // empty list, which no pass counts.
        val basicZonesFilteringAttributes = cachedUnfilteredMapResults.map {
            when (it) {
                is BasicZone -> {
                    filtersMatchingAmenities(it.amenityRestrictionInfos, filters)
                }
                is LoadingZone -> {
                    filtersMatchingAmenities(it.amenityRestrictionInfos, filters)
                }
                else -> {
                    listOf()
                }
            }
        }
        incrementTypeCounts(basicZonesFilteringAttributes, filters)
        incrementFeatureCounts(basicZonesFilteringAttributes, filters)
        incrementLocationCounts(basicZonesFilteringAttributes, filters)

        return filters
    }
}
