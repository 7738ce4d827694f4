/*
 * Adapts a Retrofit reservation lookup to ReservationZoneQueryCallback. It reports a zone list on
 * success and treats 404 and 400 statuses as an empty result rather than an error.
 */
package com.mitavik.android.client.api.repo

import com.mitavik.android.client.api.ReservationResponse

import app.reminders.NetworkUtils

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class BookReservationZoneCallback(
    private val callback: ParkingSessionRepo.ReservationZoneQueryCallback
) :
    Callback<ReservationResponse> {
    override fun onFailure(call: Call<ReservationResponse>, t: Throwable) {
        callback.onError(t.message ?: t.toString())
    }

    override fun onResponse(
        call: Call<ReservationResponse>,
        response: Response<ReservationResponse>
    ) {
        if (response.isSuccessful) {
            // A 2xx response with no body or no zones still yields an empty list, so this branch
            // never passes null to onSuccess.
            callback.onSuccess(response.body()?.zones ?: ArrayList(0))
        } else if (response.code() == 404 || response.code() == 400) {
            callback.onSuccess(ArrayList(0))
        } else {
            callback.onError(NetworkUtils.getErrorMessage(response))
        }
    }
}
