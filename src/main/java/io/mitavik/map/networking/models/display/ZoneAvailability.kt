/*
 * Holds one zone's occupancy count and Allowance status, exposed through the Available interface.
 */
package io.mitavik.map.networking.models.display

data class ZoneAvailability(
    override val occupancy: Int,
    override val status: Allowance
) : Available
