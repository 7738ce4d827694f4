/*
 * Adapts a Retrofit call to a SimpleCallback and ignores the raw ResponseBody. It signals
 * onSuccess without data on 2xx, and an error string on transport failure or any other status.
 */
package com.mitavik.android.client.api.repo

import app.parking.callbacks.SimpleCallback
import app.reminders.NetworkUtils

import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class FavoriteZoneUpdateCallback(
    private val callback: SimpleCallback
) :
    Callback<ResponseBody> {
    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
        // Uses the message, or toString when the message is null.
        callback.onError(t.message ?: t.toString())
    }

    override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
        // Only a successful status code counts as success.
        if (response.isSuccessful) {
            callback.onSuccess()
        } else {
            callback.onError(NetworkUtils.getErrorMessage(response))
        }
    }
}
