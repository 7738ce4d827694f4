package com.mitavik.android.client.api.repo

import com.mitavik.android.client.api.FavoriteZonesResponse

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class FavoriteZoneLookupCallback(
    private val callback: MitaVikRepo.Companion.FavoriteZonesCallback
) :
    Callback<FavoriteZonesResponse> {
    override fun onFailure(call: Call<FavoriteZonesResponse>, t: Throwable) {
        t.message?.let {
            callback.onError(it)
        }

    }

    override fun onResponse(
        call: Call<FavoriteZonesResponse>,
        response: Response<FavoriteZonesResponse>
    ) {
        // The status code is not checked; only a body with favorites gives a callback, and
        // otherwise nothing fires.
        response.body()?.favorites?.let {
            callback.onSuccess(it)
        }
    }
}
