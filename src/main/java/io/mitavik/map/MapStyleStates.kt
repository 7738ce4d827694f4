/*
 * Subset check on MapStyleState sets; an empty other gives true.
 */
package io.mitavik.map

import java.util.EnumSet

fun EnumSet<MapStyleState>.containsAllStates(other: EnumSet<MapStyleState>): Boolean {
    return this.containsAll(other)
}
