/*
 * Adapts a Retrofit favorites query to FavoriteZonesCallback, delivering either the favorites list
 * or an error string.
 */
package com.mitavik.android.client.api.repo

import com.mitavik.android.client.api.FavoriteZonesResponse

import app.reminders.NetworkUtils

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class FavoriteZoneLookupCallback(
    private val callback: MitaVikRepo.Companion.FavoriteZonesCallback
) :
    Callback<FavoriteZonesResponse> {
    override fun onFailure(call: Call<FavoriteZonesResponse>, t: Throwable) {
        // Falls back to toString when the message is null, so the reported text is never null.
        callback.onError(t.message ?: t.toString())

    }

    override fun onResponse(
        call: Call<FavoriteZonesResponse>,
        response: Response<FavoriteZonesResponse>
    ) {
        // A non-2xx status gives an error callback; a successful body with favorites gives a
        // success callback.
        if (!response.isSuccessful) {
            callback.onError(NetworkUtils.getErrorMessage(response))
            // Returning early means the body is never read for an error status.
            return
        }
        // A 2xx response with a null body or a null favorites list triggers neither callback.
        response.body()?.favorites?.let {
            callback.onSuccess(it)
        }
    }
}
