/*
 * Retrofit endpoint that posts a guest pass code for validation, sending the caller's API key as
 * the x-api-key header; the leading slash resolves /verify against the base URL's host.
 */
package io.mitavik.repo.ondemand.data.source.remote.api

import io.mitavik.repo.ondemand.data.source.remote.api.models.request.ValidateGuestPassRequestWT
import io.mitavik.repo.ondemand.data.source.remote.api.models.response.ValidateGuestPassResponseWT
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

interface GuestPassApi {
    @POST("/verify")
    suspend fun validateGuestPassCode(
        @Header("x-api-key") apiKey: String,
        @Body request: ValidateGuestPassRequestWT,
    ): ValidateGuestPassResponseWT
}
