/*
 * Adapts a Retrofit call with a raw ResponseBody to SimpleCallback, ignoring the body.
 */
package com.mitavik.android.client.api.repo

import app.parking.callbacks.SimpleCallback
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class UnfavoriteZoneCallback(private val callback: SimpleCallback) : Callback<ResponseBody> {

    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
        callback.onError(t.message ?: t.toString())
    }

    override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
        // onSuccess runs for every response that reaches here, whatever its status code.
        callback.onSuccess()
    }
}
