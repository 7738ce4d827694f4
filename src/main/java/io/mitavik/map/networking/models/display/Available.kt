package io.mitavik.map.networking.models.display

/**
 * Occupancy in percent and the allowance of a zone, street or space.
 */
interface Available {
    val occupancy: Int
    val status: Allowance
}
