/*
 * Carries a connection-status reply: a connected flag, defaulting to false, and an optional user
 * id.
 */
package com.mitavik.vehicles.api.bmw

data class BMWConnectedStatusResponse(
    var isConnected: Boolean = false,
    var userId: String? = null,
)
