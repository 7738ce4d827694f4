package com.mitavik.android.client.models;

import v8.a_2;
import v8.c_2;

/**
 * Fields are public and also have setters; unset, they stay false, null and 0.
 */
public class EventLotReservationRequest {
    @a_2
    @c_2("new_cart")
    public boolean newCart;
    @a_2
    @c_2("order")
    public VenueLotOrder order;
    @a_2
    @c_2("vehicleId")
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
