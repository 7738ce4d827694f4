/*
 * Publishes the result of a Retrofit zone-pins call into a MutableLiveData, so observers receive
 * each new ZoneResponse.
 */
package com.mitavik.android.client.api.repo

import androidx.lifecycle.MutableLiveData
import com.mitavik.ondemand.legacy.api.ZoneResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ZonesClusteredPinsCallback(private val liveData: MutableLiveData<ZoneResponse>) :
    Callback<ZoneResponse> {
    override fun onFailure(call: Call<ZoneResponse>, t: Throwable) {
        liveData.value = null
    }

    override fun onResponse(call: Call<ZoneResponse>, response: Response<ZoneResponse>) {
        // body() is null for non-2xx responses, so observers then see null, as after a failure.
        liveData.value = response.body()
    }
}
