package com.mitavik.android.client.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One product of an event lot order; field names follow the JSON keys.
 */
public class VenueLotOrderEntry {
    @Expose
    @SerializedName("product_id")
    public String product_id;
    @Expose
    @SerializedName("event_id")
    public String event_id;
    @Expose
    @SerializedName("quantity")
    public String quantity;
    @Expose
    @SerializedName("vehicle_info")
    public VenueLotOrderVehicleInfo vehicle_info;
}
