/*
 * Adapts an unauthenticated Retrofit zone lookup to ZoneDetailInfoCallback. The possibly null
 * ZoneResponse body goes to onSuccess, and error text goes to the error callback otherwise.
 */
package com.mitavik.android.client.api.repo

import app.parking.callbacks.ZoneDetailInfoCallback
import app.reminders.NetworkUtils
import com.mitavik.ondemand.legacy.api.ZoneResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ZoneByVehicleUnauthenticatedCallback(private val zoneQueryCallback: ZoneDetailInfoCallback) :
    Callback<ZoneResponse> {
    override fun onFailure(call: Call<ZoneResponse>, t: Throwable) {
        // Transport failures report a fixed message; the throwable's own message is not passed on.
        zoneQueryCallback.onZoneDetailInfoError("Could not retrieve zone")
    }

    override fun onResponse(call: Call<ZoneResponse>, response: Response<ZoneResponse>) {
        if (response.isSuccessful) {
            zoneQueryCallback.onZoneDetailInfoSuccess(response.body())
        } else {
            // Non-2xx responses use the text from NetworkUtils.getErrorMessage.
            zoneQueryCallback.onZoneDetailInfoError(NetworkUtils.getErrorMessage(
                response
            ))
        }
    }
}
