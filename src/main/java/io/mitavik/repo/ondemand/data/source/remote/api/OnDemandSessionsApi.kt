/*
 * Retrofit endpoint that starts an on-demand parking session by posting the request body to
 * v1/parking/active and decoding the created session.
 */
package io.mitavik.repo.ondemand.data.source.remote.api

import io.mitavik.repo.ondemand.data.source.remote.api.models.request.CreateOnDemandParkingRequestWT
import io.mitavik.repo.ondemand.data.source.remote.api.models.response.CreatedSessionResponseWT
import retrofit2.http.Body
import retrofit2.http.POST

interface OnDemandSessionsApi {
    @POST("v1/parking/active")
    suspend fun createActiveSession(
        @Body request: CreateOnDemandParkingRequestWT,
    ): CreatedSessionResponseWT
}
