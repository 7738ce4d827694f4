/*
 * Wire model giving an active session zone's internal and signage codes.
 */
package io.mitavik.map.networking.models.wire.session

data class ActiveSessionZoneWT(
    val internalZoneCode: String,
    val signageCode: String
)
