package com.mitavik.android.client.api.repo

import com.mitavik.android.client.models.EventLotReservationCart
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class OrderEventReservationCallback(private val orderLotEventCallback: MitaVikRepo.Companion.OrderLotEventCallback) :
    Callback<EventLotReservationCart> {
    /**
     * Failures and error responses both arrive as onSuccess(null), so null is the only failure
     * signal the caller receives.
     */
    override fun onFailure(call: Call<EventLotReservationCart>, t: Throwable) {
        orderLotEventCallback.onSuccess(null)
    }

    override fun onResponse(
        call: Call<EventLotReservationCart>,
        response: Response<EventLotReservationCart>
    ) {
        if (response.isSuccessful) {
            orderLotEventCallback.onSuccess(response.body())
        } else {
            orderLotEventCallback.onSuccess(null)
        }
    }
}
