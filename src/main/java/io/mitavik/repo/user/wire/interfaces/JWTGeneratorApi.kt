/*
 * Posts a map of strings as the request body and reads the access_token field back as a
 * JWTGeneratorResponseWT.
 */
package io.mitavik.repo.user.wire.interfaces

import io.mitavik.repo.user.wire.models.JWTGeneratorResponseWT
import retrofit2.http.Body
import retrofit2.http.POST

interface JWTGeneratorApi {

    @POST("jwtgenerator/token/generate")
    suspend fun requestUjetJwt(
        @Body body: @JvmSuppressWildcards Map<String, String>
    ): JWTGeneratorResponseWT
}
