/*
 * Holds one page of active parking sessions; every field defaults to empty.
 */
package io.mitavik.map.networking.models.wire.session

class ActiveParkingSessionsPagedHolderWT(
    val count: Int = 0,
    val totalPages: Int = 0,
    val actions: List<ActiveParkingSessionsWT> = mutableListOf()
)
