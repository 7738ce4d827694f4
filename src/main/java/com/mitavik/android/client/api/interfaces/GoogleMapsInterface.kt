package com.mitavik.android.client.api.interfaces

import com.mitavik.android.client.api.TimeZoneResponse

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

public interface GoogleMapsInterface {
    /**
     * Requests the time zone for the given location and timestamp.
     *
     * @return TimeZoneResponse
     */
    @GET("timezone/json?")
    public fun getTimeZone(
        @Query("location") location: String,
        @Query("timestamp") timestamp: String,
        @Query("key") apiKey: String
    ): Call<TimeZoneResponse>
}
