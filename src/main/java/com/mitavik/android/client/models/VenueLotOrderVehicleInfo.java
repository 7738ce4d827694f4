/*
 * A Gson model whose six fields, the passenger count included, are all strings. Each field is
 * marked @Expose, so a Gson set to honour that annotation still reads and writes them under the
 * snake_case names given.
 */
package com.mitavik.android.client.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The vehicle sent with an event lot order entry.
 */
public class VenueLotOrderVehicleInfo {
    @Expose
    @SerializedName("vehicle_make")
    public String vehicle_make;
    @Expose
    @SerializedName("vehicle_model")
    public String vehicle_model;
    @Expose
    @SerializedName("vehicle_color")
    public String vehicle_color;
    @Expose
    @SerializedName("vehicle_plate")
    public String vehicle_plate;
    @Expose
    @SerializedName("vehicle_state")
    public String vehicle_state;
    @Expose
    @SerializedName("number_of_passengers")
    public String number_of_passengers;
}
