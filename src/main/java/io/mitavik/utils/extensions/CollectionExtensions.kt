/*
 * Picks the element of an Int collection nearest a target, at any distance or only from below;
 * both return null for an empty collection.
 */
package io.mitavik.utils.extensions

import kotlin.math.abs

// Returns the element closest to target from below; elements above target rank last.
fun Collection<Int>.findClosestBelow(target: Int): Int? {
    return if (this.isEmpty()) { null } else {
        var closestDistance = Int.MAX_VALUE
        var closestValue: Int? = null
        forEach { candidate ->
            val candidateDistance = (target - candidate).takeIf { it >= 0 } ?: Int.MAX_VALUE
            if (closestValue == null || closestDistance > candidateDistance) {
                closestDistance = candidateDistance
                closestValue = candidate
            }
        }
        closestValue
    }
}

fun Collection<Int>.findClosest(target: Int): Int? {
    return if (this.isEmpty()) { null } else {
        var closestDistance = Int.MAX_VALUE
        var closestValue: Int? = null
        forEach { candidate ->
            val candidateDistance = abs(target - candidate)
            // The strict > keeps the first element at equal distance; e.g. {4, 8} with target 6
            // gives 4.
            if (closestValue == null || closestDistance > candidateDistance) {
                closestDistance = candidateDistance
                closestValue = candidate
            }
        }
        closestValue
    }
}
