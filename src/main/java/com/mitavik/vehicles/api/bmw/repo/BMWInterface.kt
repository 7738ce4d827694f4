/*
 * Declares Retrofit suspend endpoints for the connected-services flow, so each call runs in a
 * coroutine and throws on network or HTTP failure. Two form-encoded calls obtain a BMWAuthResponse
 * from the token endpoint. Every other call takes an Authorization header, or a caller-built
 * header map. Calls that return ResponseBody hand back the raw reply unparsed.
 */
package com.mitavik.vehicles.api.bmw.repo

import com.mitavik.vehicles.api.bmw.BMWAuthResponse
import com.mitavik.vehicles.api.bmw.BMWConnectedDetailsResponse
import com.mitavik.vehicles.api.bmw.BMWConnectedDisconnectRequest
import com.mitavik.vehicles.api.bmw.BMWConnectedPairVehiclesRequest
import com.mitavik.vehicles.api.bmw.BMWConnectedStatusResponse
import com.mitavik.vehicles.api.bmw.BMWSignupResponse
import com.mitavik.vehicles.api.bmw.BMWVehicleUpdateRequest
import com.mitavik.vehicles.api.bmw.PhonnixLoginRequest
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Query

interface BMWInterface {


    /**
     * The state, authorization code and newCustomer flag go in the query string, with the flag
     * written as true or false.
     */
    @GET("registration/connectedservices/customerdetails")
    suspend fun getBMWCustomerDetails(
        @Header("Authorization") token: String,
        @Query("provider") provider: String,
        @Query("state") state: String,
        @Query("authorizationcode") authorizationCode: String,
        @Query("newcustomer") newCustomer: Boolean
    ): BMWConnectedDetailsResponse

    /**
     * All headers come from the map, so the caller must put any Authorization entry in it. The
     * returned ResponseBody should be closed after reading.
     */
    @POST("registration/connectedservices/vehicles")
    suspend fun pairVehicles(
        @HeaderMap headers: Map<String, String>,
        @Body request: BMWConnectedPairVehiclesRequest
    ): ResponseBody

    /**
     * The vehicle list is serialized as the PUT body. The reply is returned unparsed.
     */
    @PUT("account/vehicles")
    suspend fun updateVehicles(
        @Header("Authorization") token:String,
        @Body request: BMWVehicleUpdateRequest
    ): ResponseBody

    /**
     * Each Field becomes a URL-encoded form parameter, so values containing spaces or symbols are
     * escaped automatically.
     */
    @FormUrlEncoded
    @POST("auth/connect/token")
    suspend fun getAuthTokenUsingClientCredentials(
        @Header("Content-Type") contentType: String,
        @Field("grant_type") grantType: String,
        @Field("client_id") clientId: String,
        @Field("client_secret") clientSecret: String,
        @Field("scope") scope: String
    ): BMWAuthResponse

    /**
     * Uses the same endpoint as the client-credentials call, adding username and password fields.
     * The grantType value chooses the flow.
     */
    @FormUrlEncoded
    @POST("auth/connect/token")
    suspend fun getAuthTokenUsingPasswordCredentials(
        @Header("Content-Type") contentType: String,
        @Field("grant_type") grantType: String,
        @Field("username") username: String,
        @Field("password") password: String,
        @Field("client_id") clientId: String,
        @Field("client_secret") clientSecret: String,
        @Field("scope") scope: String
    ): BMWAuthResponse

    /**
     * Provider and link source are fixed in the relative URL, so this call cannot request another
     * provider's signup URL.
     */
    @GET("registration/connectedservices/signupurl?Provider=bmwapi&ConnectedLinkFrom=bmw")
    suspend fun getSignupUrl(@Header("Authorization") token: String): BMWSignupResponse


    @POST("account/login")
    suspend fun bmwLoginPhonnix(
        @Header("Authorization") token: String,
        @Body request: PhonnixLoginRequest
    ): ResponseBody

    /**
     * userId and username are sent as separate form fields, together with the password, provider
     * and state.
     */
    @FormUrlEncoded
    @POST("registration/connectedservices/pushoauth")
    suspend fun connectUserToBMW(
        @Header("Authorization") token: String,
        @Field("userId") userId: String,
        @Field("userpassword") userPassword: String,
        @Field("provider") provider: String,
        @Field("username") username: String,
        @Field("state") state: String
    ): ResponseBody

    @GET("registration/connectedservices/status")
    suspend fun getBMWConnectedStatus(
        @Header("Authorization") token: String,
        @Query("userId") userId: String
    ): BMWConnectedStatusResponse

    /**
     * As with pairVehicles, the caller supplies the full header set.
     */
    @POST("registration/connectedservices/disconnect")
    suspend fun disconnectFromBMW(
        @HeaderMap headers: Map<String, String>,
        @Body request: BMWConnectedDisconnectRequest
    ): ResponseBody

}
