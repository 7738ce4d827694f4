package io.mitavik.map

import java.util.EnumSet

/**
 * Map style layers; NONE stands alone when neither transit nor places is shown.
 */
enum class MapStyleState {
    TRANSIT,
    PLACES,
    NONE
}

infix fun MapStyleState.and(other: MapStyleState): EnumSet<MapStyleState> = EnumSet.of(this, other)
