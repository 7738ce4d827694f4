package com.mitavik.android.client.api;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import io.mitavik.api.reservation.wire.reservation.ReservationZone;

/**
 * The bookable zones of a reservation zone query.
 */
public class ReservationResponse {
    @SerializedName("zones")
    private ArrayList<ReservationZone> zones;

    public ArrayList<ReservationZone> getZones() {
        return zones;
    }
}
