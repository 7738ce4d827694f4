/*
 * Adapts a Retrofit zone-detail request to ZoneDetailInfoCallback. The 2xx body, which may be
 * null, goes to the success hook, and an error string is sent otherwise.
 */
package com.mitavik.android.client.api.repo

import com.mitavik.ondemand.legacy.api.ZoneResponse

import app.parking.callbacks.ZoneDetailInfoCallback

import app.reminders.NetworkUtils

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ZoneDetailInfoQueryCallback(
    private val zoneQueryCallback: ZoneDetailInfoCallback
) :
    Callback<ZoneResponse> {
    override fun onFailure(call: Call<ZoneResponse>, t: Throwable) {
        // The throwable is dropped and a fixed message is reported instead, so every transport
        // failure shows the same text.
        zoneQueryCallback.onZoneDetailInfoError(
            "Could not retrieve zone"
        )
    }

    override fun onResponse(call: Call<ZoneResponse>, response: Response<ZoneResponse>) {
        if (response.isSuccessful) {
            zoneQueryCallback.onZoneDetailInfoSuccess(response.body())
        } else {
            zoneQueryCallback.onZoneDetailInfoError(NetworkUtils.getErrorMessage(response))
        }
    }
}
