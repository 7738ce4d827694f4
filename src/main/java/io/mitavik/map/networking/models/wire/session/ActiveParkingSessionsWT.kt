/*
 * Wire model wrapping the zone of one active parking session.
 */
package io.mitavik.map.networking.models.wire.session

data class ActiveParkingSessionsWT(
    val zone: ActiveSessionZoneWT
)
