/*
 * Layer options for the map; availability defaults to hidden and off.
 */
package io.mitavik.map

data class MapLayerViewState(
    val availability: MapLayerOptionsState = MapLayerOptionsState(false, false),
    val places: MapLayerOptionsState = MapLayerOptionsState(),
    val transit: MapLayerOptionsState = MapLayerOptionsState(),
)
