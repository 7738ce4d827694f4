package com.mitavik.android.client.api.repo

import app.parking.callbacks.ActionInfoCallback
import app.reminders.NetworkUtils
import io.mitavik.api.shared.models.ActionInfo
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class StopParkingSessionCallback(private val callback: ActionInfoCallback) : Callback<ActionInfo> {
    override fun onFailure(call: Call<ActionInfo>, t: Throwable) {
        // If the throwable has no message, this returns without notifying the callback.
        callback.onError(t.message ?: return)
    }

    override fun onResponse(call: Call<ActionInfo>, response: Response<ActionInfo>) {
        if (response.isSuccessful) {
            // The body may be null even on success.
            callback.onSuccess(response.body())
        } else {
            callback.onError(NetworkUtils.getErrorMessage(response))
        }
    }
}
