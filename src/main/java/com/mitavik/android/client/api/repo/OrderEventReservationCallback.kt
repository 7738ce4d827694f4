/*
 * Adapts a Retrofit event-reservation order call to MitaVikRepo's OrderLotEventCallback. The
 * possibly null body goes to onSuccess, and every failure is passed on as a message string.
 */
package com.mitavik.android.client.api.repo

import app.reminders.NetworkUtils
import com.mitavik.android.client.models.EventLotReservationCart
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class OrderEventReservationCallback(private val orderLotEventCallback: MitaVikRepo.Companion.OrderLotEventCallback) :
    Callback<EventLotReservationCart> {
    override fun onFailure(call: Call<EventLotReservationCart>, t: Throwable) {
        // orEmpty turns a missing throwable message into an empty string.
        orderLotEventCallback.onError(t.message.orEmpty())
    }

    override fun onResponse(
        call: Call<EventLotReservationCart>,
        response: Response<EventLotReservationCart>
    ) {
        if (response.isSuccessful) {
            orderLotEventCallback.onSuccess(response.body())
        } else {
            // Non-2xx responses are turned into text by NetworkUtils.getErrorMessage.
            orderLotEventCallback.onError(NetworkUtils.getErrorMessage(response))
        }
    }
}
