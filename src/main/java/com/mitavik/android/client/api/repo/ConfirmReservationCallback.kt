/*
 * Adapts a Retrofit session-creation call to ReservationCreateSessionCallback. The 2xx body, which
 * may be null, goes to onSuccess, and transport failures and other statuses go through onError.
 */
package com.mitavik.android.client.api.repo

import com.mitavik.ondemand.legacy.api.CreateSessionResponse

import app.reminders.NetworkUtils

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ConfirmReservationCallback(
    private val createSessionCallback: MitaVikRepo.Companion.ReservationCreateSessionCallback
) :
    Callback<CreateSessionResponse> {
    override fun onFailure(call: Call<CreateSessionResponse>, t: Throwable) {
        // When the throwable has no message, this reports the text "null", because toString is
        // called on the nullable message itself.
        createSessionCallback.onError(t.message.toString())
    }

    override fun onResponse(
        call: Call<CreateSessionResponse>,
        response: Response<CreateSessionResponse>
    ) {
        if (response.isSuccessful) {
            createSessionCallback.onSuccess(response.body())
        } else {
            createSessionCallback.onError(NetworkUtils.getErrorMessage(response))
        }
    }
}
