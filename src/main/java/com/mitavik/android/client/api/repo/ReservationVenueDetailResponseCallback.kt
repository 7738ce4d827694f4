/*
 * Adapts a Retrofit venue-detail request to ReservationVenueDetailCallback, forwarding transport
 * failures as an error string.
 */
package com.mitavik.android.client.api.repo

import com.mitavik.android.client.api.ReservationVenueDetailResponse

import app.parking.callbacks.ReservationVenueDetailCallback

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ReservationVenueDetailResponseCallback(
    private val eventVenueDetailCallback: ReservationVenueDetailCallback
) :
    Callback<ReservationVenueDetailResponse> {
    override fun onFailure(call: Call<ReservationVenueDetailResponse>, t: Throwable) {
        eventVenueDetailCallback.onError(t.message ?: t.toString())
    }

    override fun onResponse(
        call: Call<ReservationVenueDetailResponse>,
        response: Response<ReservationVenueDetailResponse>
    ) {
        // The status code is not checked, so every HTTP response reaches onSuccess. Retrofit
        // leaves body() null for non-2xx responses, so in that case the callback receives null.
        eventVenueDetailCallback.onSuccess(response.body())
    }
}
