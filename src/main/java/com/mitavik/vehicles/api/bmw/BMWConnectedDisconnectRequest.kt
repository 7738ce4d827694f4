/*
 * Names the user and provider to unlink in a disconnect request.
 */
package com.mitavik.vehicles.api.bmw

data class BMWConnectedDisconnectRequest(
    var userId: String? = null,
    var provider: String? = null
)
