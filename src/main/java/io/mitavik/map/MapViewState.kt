/*
 * Pairs renderable updates and the active session count, each with a flag marking it changed.
 */
package io.mitavik.map

data class MapViewState(
    val mapRenderableUpdates: MapRenderableUpdates = MapRenderableUpdates(),
    val didUpdateMapRenderables: Boolean = false,
    val activeSessionCount: Int = 0,
    val didUpdateActiveSessionCount: Boolean = false
)
