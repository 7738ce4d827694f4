/*
 * Adapts a Retrofit zone-list query to ZoneListCallback. Each outcome triggers exactly one call:
 * onSuccess with a non-null zone list, or onError with a message.
 */
package com.mitavik.android.client.api.repo

import com.mitavik.ondemand.legacy.api.ZoneResponse

import app.parking.callbacks.ZoneListCallback

import app.reminders.NetworkUtils

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ZoneListQueryCallback(
    private val zoneListQueryCallback: ZoneListCallback
) : Callback<ZoneResponse> {
    override fun onFailure(call: Call<ZoneResponse>, t: Throwable) {
        // With a null message this reports the string "null", because toString is applied to the
        // nullable message itself.
        zoneListQueryCallback.onError(t.message.toString())
    }

    override fun onResponse(call: Call<ZoneResponse>, response: Response<ZoneResponse>) {
        if (response.isSuccessful) {
            // A 2xx response without a body or zones is reported as an error.
            val zones = response.body()?.zones
            if (zones != null) {
                zoneListQueryCallback.onSuccess(zones)
            } else {
                zoneListQueryCallback.onError("Empty zone list response")
            }
        } else {
            zoneListQueryCallback.onError(NetworkUtils.getErrorMessage(response))
        }
    }
}
