/*
 * Response model wrapping a list of ActionInfoWT actions, empty by default.
 */
package io.mitavik.repo.ondemand.data.source.remote.api.models.response

data class ParkingSessionResponseWT(
    val actions: List<ActionInfoWT> = emptyList(),
)
