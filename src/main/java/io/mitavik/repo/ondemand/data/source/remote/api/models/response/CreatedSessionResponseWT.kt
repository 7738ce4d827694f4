/*
 * Response model holding only the parking action id, as a Long.
 */
package io.mitavik.repo.ondemand.data.source.remote.api.models.response

data class CreatedSessionResponseWT(
    val parkingActionId: Long,
)
