/*
 * Holds two Retrofit posts: one asks the server to send a verification code and the other submits
 * that code. Neither returns a body, so a failure shows up only as a thrown exception.
 */
package io.mitavik.repo.user.wire.interfaces

import io.mitavik.repo.user.wire.models.EmailVerificationRequestWT
import retrofit2.http.Body
import retrofit2.http.POST

interface EmailVerificationAPI {

    @POST("emailverification/email/sendVerify")
    suspend fun requestNewEmailVerificationCode()

    @POST("emailverification/verificationCode/verify")
    suspend fun submitEmailVerificationCode(
        @Body request: EmailVerificationRequestWT,
    )
}
