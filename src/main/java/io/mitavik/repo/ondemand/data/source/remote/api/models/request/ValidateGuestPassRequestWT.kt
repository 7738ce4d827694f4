/*
 * Request body pairing a guest-pass code with the zone it is checked against.
 */
package io.mitavik.repo.ondemand.data.source.remote.api.models.request

data class ValidateGuestPassRequestWT(
    val code: String,
    val zone: String,
)
