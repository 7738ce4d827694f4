/*
 * Holds Retrofit calls for token login, account identification, client registration and password
 * reset, and each call suspends until its response arrives.
 */
package io.mitavik.repo.user.wire.interfaces

import io.mitavik.repo.user.wire.models.AccountIngIdentityWT
import io.mitavik.repo.user.wire.models.AuthRequestRequestWT
import io.mitavik.repo.user.wire.models.AuthRequestResponseWT
import io.mitavik.repo.user.wire.models.ClientRegistrationRequestWT
import io.mitavik.repo.user.wire.models.ClientRegistrationResponseWT
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Query

interface UserInterface {

    /**
     * The caller supplies the headers on each request, so login can vary them without any change
     * to this interface.
     */
    @POST("token")
    suspend fun login(
            @HeaderMap headers: HashMap<String, String>,
            @Body request: AuthRequestRequestWT
    ): AuthRequestResponseWT

    @GET("account/identify")
    suspend fun getAccountIdentification(): AccountIngIdentityWT

    /**
     * Every registration request carries a fixed follow-redirect header.
     */
    @Headers("follow-redirect:true")
    @POST("registration/client")
    suspend fun registerClient(
            @Body request: ClientRegistrationRequestWT
    ): ClientRegistrationResponseWT

    /**
     * The address goes in the recipient query parameter, and the caller must close the raw
     * ResponseBody.
     */
    @POST("message/resetpassword")
    suspend fun resetPassword(@Query("recipient") email: String): ResponseBody
}
