package com.mitavik.android.client.api;

import com.google.gson.annotations.SerializedName;

/**
 * Answer of the time zone lookup for a location, for example timeZoneId "America/New_York".
 */
public class TimeZoneResponse {
    @SerializedName("timeZoneId")
    private String timeZoneId;

    public String getTimeZoneId() {
        return timeZoneId;
    }
}
