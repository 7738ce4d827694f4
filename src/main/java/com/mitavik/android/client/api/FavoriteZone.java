package com.mitavik.android.client.api;

import com.google.gson.annotations.SerializedName;

import io.mitavik.api.shared.models.zone.Zone;

/**
 * A zone the user saved, with the nickname given to it.
 */
public class FavoriteZone {
    @SerializedName("description")
    private String description;
    @SerializedName("zone")
    private Zone zone;

    public String getDescription() {
        return description;
    }

    public Zone getZone() {
        return zone;
    }
}
