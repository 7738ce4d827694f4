/*
 * Feeds a venue lot detail request into a MutableLiveData. Transport failures clear the value to
 * null, and a response with a body publishes that body.
 */
package com.mitavik.android.client.api.repo

import androidx.lifecycle.MutableLiveData

import com.mitavik.android.client.api.VenueLotDetailResponse

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class VenueLotDetailsCallback(
    private val liveData: MutableLiveData<VenueLotDetailResponse>
) :
    Callback<VenueLotDetailResponse> {
    override fun onFailure(call: Call<VenueLotDetailResponse>, t: Throwable) {
        liveData.value = null
    }

    override fun onResponse(
        call: Call<VenueLotDetailResponse>,
        response: Response<VenueLotDetailResponse>
    ) {
        // Responses without a body, including non-2xx ones, leave the current LiveData value
        // unchanged.
        response.body()?.let {
            liveData.value = it
        }
    }
}
