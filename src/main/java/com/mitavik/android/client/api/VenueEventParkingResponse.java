package com.mitavik.android.client.api;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import io.mitavik.api.shared.models.VenueEventLot;

/**
 * The lots with parking available for one event.
 */
public class VenueEventParkingResponse {
    @SerializedName("lots")
    private List<VenueEventLot> lots;

    public List<VenueEventLot> getLots() {
        return lots;
    }
}
