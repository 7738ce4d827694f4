package com.mitavik.android.client.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The order part of an EventLotReservationRequest: the cart entries.
 */
public class VenueLotOrder {
    @Expose
    @SerializedName("entry")
    public List<VenueLotOrderEntry> entry;
}
