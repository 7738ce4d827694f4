package com.mitavik.android.client.api;

import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;

/**
 * Answer of POST order/: the cart order with its total and the parking action it created.
 */
public class ReservationCartResponse {
    @SerializedName("orderId")
    private Integer orderId;
    @SerializedName("totalPrice")
    private BigDecimal totalPrice;
    @SerializedName("parkingActionId")
    private Integer parkingActionId;

    public Integer getOrderId() {
        return orderId;
    }

    public BigDecimal getTotalPrice() {
        return totalPrice;
    }

    public Integer getParkingActionId() {
        return parkingActionId;
    }
}
