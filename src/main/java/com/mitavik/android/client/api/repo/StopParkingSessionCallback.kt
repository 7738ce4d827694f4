/*
 * Adapts a Retrofit stop-session call that returns ActionInfo to ActionInfoCallback. A successful
 * response passes its possibly null body to onSuccess, and a non-2xx response passes
 * NetworkUtils.getErrorMessage text to onError.
 */
package com.mitavik.android.client.api.repo

import app.parking.callbacks.ActionInfoCallback
import app.reminders.NetworkUtils
import io.mitavik.api.shared.models.ActionInfo
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class StopParkingSessionCallback(private val callback: ActionInfoCallback) : Callback<ActionInfo> {
    override fun onFailure(call: Call<ActionInfo>, t: Throwable) {
        // Falls back to the throwable's string form when it has no message.
        callback.onError(t.message ?: t.toString())
    }

    override fun onResponse(call: Call<ActionInfo>, response: Response<ActionInfo>) {
        if (response.isSuccessful) {
            callback.onSuccess(response.body())
        } else {
            callback.onError(NetworkUtils.getErrorMessage(response))
        }
    }
}
