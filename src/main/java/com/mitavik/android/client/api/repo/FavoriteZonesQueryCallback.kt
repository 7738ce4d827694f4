/*
 * Adapts a Retrofit favorites query to FavoriteZonesCallback. 2xx bodies deliver their favorites
 * list, while other statuses and transport failures deliver an error string.
 */
package com.mitavik.android.client.api.repo

import com.mitavik.android.client.api.FavoriteZonesResponse

import app.reminders.NetworkUtils

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class FavoriteZonesQueryCallback(
    private val callback: MitaVikRepo.Companion.FavoriteZonesCallback
) : Callback<FavoriteZonesResponse> {
    override fun onFailure(call: Call<FavoriteZonesResponse>, t: Throwable) {
        callback.onError(t.message ?: t.toString())
    }

    override fun onResponse(
        call: Call<FavoriteZonesResponse>,
        response: Response<FavoriteZonesResponse>
    ) {
        if (response.isSuccessful) {
            // If the body or its favorites list is null, neither onSuccess nor onError is called,
            // so the caller gets no callback for that request.
            response.body()?.favorites?.let {
                callback.onSuccess(it)
            }
        } else {
            callback.onError(NetworkUtils.getErrorMessage(response))
        }
    }
}
