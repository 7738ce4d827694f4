/*
 * Map pin details: location name, action type, signage code, type and zone cluster id.
 */
package com.mitavik.android.client.api.dataobjects

data class PinJson(
    val locationName: String,
    val parkingActionType: String,
    val signageCode: String,
    val type: String,
    val zoneClusterID: Int
)
