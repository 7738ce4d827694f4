/*
 * Holds a pin's zone, name, whole-mile distance and text codes; its cluster ID is typed Any.
 */
package com.mitavik.android.client.api.locationsAPI

data class PinJson(
        val distanceMiles: Int,
        val locationName: String,
        val parkingActionType: String,
        val signageCode: String,
        val type: String,
        val zoneClusterID: Any,
        val zoneId: Int
)
