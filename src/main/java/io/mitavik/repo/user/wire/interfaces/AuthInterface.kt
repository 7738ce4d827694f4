/*
 * Declares Retrofit calls that trade a Google token, a username and password, or a refresh token
 * for an OAuthRequestResponseWT, and a call that fetches user info. The three token calls all post
 * form-encoded fields to connect/token and differ only in grant type and fields. Defaulted fields
 * fill in fixed grant and client values, so callers pass only the credentials.
 */
package io.mitavik.repo.user.wire.interfaces

import io.mitavik.repo.user.wire.models.OAuthRequestResponseWT
import io.mitavik.repo.user.wire.models.UserInfoWT
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST

interface AuthInterface {

    @FormUrlEncoded
    @POST("connect/token")
    @Headers("Content-Type: application/x-www-form-urlencoded")
    suspend fun getPMTokenFromGoogleToken(
        @Field("grant_type") grantType: String = "google_token_exchange",
        @Field("client_id") clientId: String = "google_pm",
        @Field("token") token: String
    ): OAuthRequestResponseWT

    @FormUrlEncoded
    @POST("connect/token")
    @Headers("Content-Type: application/x-www-form-urlencoded")
    suspend fun getPMTokenFromCreds(
        @Field("grant_type") grantType: String = "password",
        @Field("client_id") clientId: String = "app_password_cred",
        @Field("username") username: String,
        @Field("password") password: String,
        @Field("use_mobile_auth") useMobileAuth: String = if (username.contains('@')) "false" else "true"
    ): OAuthRequestResponseWT

    /**
     * Unlike the other grants, client_id has no default here, so the caller must supply it.
     */
    @FormUrlEncoded
    @POST("connect/token")
    @Headers("Content-Type: application/x-www-form-urlencoded")
    suspend fun refreshPMTokenFromRefreshToken(
        @Field("grant_type") grantType: String = "refresh_token",
        @Field("client_id") clientId: String,
        @Field("refresh_token") refreshToken: String
    ): OAuthRequestResponseWT

    @GET("connect/userInfo")
    suspend fun getUserInfo(): UserInfoWT
}
