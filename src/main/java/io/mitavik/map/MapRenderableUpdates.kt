/*
 * Groups the renderables added, removed and updated in one map change, plus a count and the nuke
 * flag.
 */
package io.mitavik.map

import io.mitavik.map.networking.models.display.MapRenderableData

data class MapRenderableUpdates(
    val addedRenderable: List<MapRenderableData> = emptyList(),
    val removedRenderable: List<MapRenderableData> = emptyList(),
    val updatedRenderable: List<MapRenderableData> = emptyList(),
    val countOfRenderableData: Int = 0,
    val nuke: Boolean = false,
)
