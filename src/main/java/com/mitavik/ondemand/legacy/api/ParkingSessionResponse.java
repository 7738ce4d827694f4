package com.mitavik.ondemand.legacy.api;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import io.mitavik.api.shared.models.ActionInfo;
import io.mitavik.api.shared.models.zone.AddPromoErrors;

/**
 * Parking actions (active, past or one session's detail). A promo change answers here too, with
 * its errors beside the actions.
 */
public class ParkingSessionResponse {
    @SerializedName("actions")
    private List<ActionInfo> actions = new ArrayList<>();
    @SerializedName("hasAddPromoErrors")
    private boolean hasAddPromoErrors;
    @SerializedName("addPromoErrors")
    private AddPromoErrors addPromoErrors;
    @SerializedName("totalPages")
    private int totalPages;

    public List<ActionInfo> getActions() {
        return actions;
    }

    public boolean hasAddPromoErrors() {
        return hasAddPromoErrors;
    }

    public AddPromoErrors getAddPromoErrors() {
        return addPromoErrors;
    }

    public int getTotalPages() {
        return totalPages;
    }
}
