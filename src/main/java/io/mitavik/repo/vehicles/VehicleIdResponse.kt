/*
 * Holds the integer id returned after a vehicle is added.
 */
package io.mitavik.repo.vehicles

data class VehicleIdResponse(val id: Int)
