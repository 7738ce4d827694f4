/*
 * Adapts a Retrofit zone query to ZoneListCallback, forwarding the zone list of a 2xx body or an
 * error string for other statuses.
 */
package com.mitavik.android.client.api.repo

import com.mitavik.ondemand.legacy.api.ZoneResponse

import app.parking.callbacks.ZoneListCallback

import app.reminders.NetworkUtils

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ExtensionInfoCallback(
    private val callbackList: ZoneListCallback
) :
    Callback<ZoneResponse> {
    override fun onFailure(call: Call<ZoneResponse>, t: Throwable) {
        // A throwable without a message produces no callback at all, and so does a 2xx response
        // that lacks a body or zones.
        t.message?.let { callbackList.onError(it) }
    }

    override fun onResponse(call: Call<ZoneResponse>, response: Response<ZoneResponse>) {
        if (response.isSuccessful) {
            response.body()?.zones?.let {
                callbackList.onSuccess(it)
            }
        } else {
            callbackList.onError(NetworkUtils.getErrorMessage(response))
        }
    }
}
