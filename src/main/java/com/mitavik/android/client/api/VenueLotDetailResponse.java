package com.mitavik.android.client.api;

import com.google.gson.annotations.SerializedName;

/**
 * Details of one event lot: an HTML description and the opening hours, comma separated.
 */
public class VenueLotDetailResponse {
    @SerializedName("description")
    private String description = "";
    @SerializedName("hours")
    private String hours = "";

    public String getDescription() {
        return description;
    }

    public String getHours() {
        return hours;
    }
}
