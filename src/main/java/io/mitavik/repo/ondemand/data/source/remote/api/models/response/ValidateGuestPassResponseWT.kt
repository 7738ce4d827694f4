/*
 * Guest pass validation response whose fields default to zero and null;
 * generateGuestPassCodeResponse copies zone and active as they are and turns null error texts into
 * empty strings.
 */
package io.mitavik.repo.ondemand.data.source.remote.api.models.response

import models.ondemand.GuestPassCodeResponse

data class ValidateGuestPassResponseWT(
    val zone: Int = 0,
    val active: Int = 0,
    val errorCode: String? = null,
    val errorMessage: String? = null,
) {
    fun generateGuestPassCodeResponse() = GuestPassCodeResponse(
        zone = zone,
        active = active,
        errorCode = errorCode.orEmpty(),
        errorMessage = errorMessage.orEmpty(),
    )
}
