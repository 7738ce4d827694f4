/*
 * Request body filled through three setters and written by Gson under the keys new_cart, order and
 * vehicleId.
 */
package com.mitavik.android.client.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class EventLotReservationRequest {
    @Expose
    @SerializedName("new_cart")
    public boolean newCart;
    @Expose
    @SerializedName("order")
    public VenueLotOrder order;
    /**
     * Primitive fields always hold a value, so a request whose setters were never called sends
     * false and 0.
     */
    @Expose
    @SerializedName("vehicleId")
    public int vehicleId;

    public void setNewCart(boolean newCart) {
        this.newCart = newCart;
    }

    public void setOrder(VenueLotOrder ord) {
        this.order = ord;
    }

    public void setVehicleId(int vI) {
        this.vehicleId = vI;
    }
}
