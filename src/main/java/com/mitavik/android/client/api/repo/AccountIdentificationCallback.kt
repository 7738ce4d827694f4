/*
 * Adapts a Retrofit callback for an AccountIdentification request to an AccountCallback. Transport
 * failures and non-2xx statuses become onError strings, and 2xx responses go to onSuccess with the
 * parsed body, which may be null.
 */
package com.mitavik.android.client.api.repo

import com.mitavik.android.client.models.AccountIdentification

import app.parking.callbacks.AccountCallback

import app.reminders.NetworkUtils

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class AccountIdentificationCallback(
    private val callback: AccountCallback
) :
    Callback<AccountIdentification> {
    override fun onFailure(call: Call<AccountIdentification>, t: Throwable) {
        // Uses the throwable's message, or its toString when the message is null.
        callback.onError(t.message ?: t.toString())
    }

    override fun onResponse(
        call: Call<AccountIdentification>,
        response: Response<AccountIdentification>
    ) {
        if (response.isSuccessful) {
            callback.onSuccess(response.body())
        } else {
            callback.onError(NetworkUtils.getErrorMessage(response))
        }
    }
}
