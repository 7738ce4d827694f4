/*
 * Visibility and on/off state of one map layer option.
 */
package io.mitavik.map

data class MapLayerOptionsState(
    val visible: Boolean = true,
    val enabled: Boolean = false,
)
