package com.mitavik.android.client.api;

import com.google.gson.annotations.SerializedName;

/**
 * Body of PUT parking/active/promo/{id} when the session's selected discounts are replaced.
 */
public class ActiveParkingPromotionsUpdateRequest {
    @SerializedName("selectedDiscounts")
    private String selectedDiscounts;

    public String getSelectedDiscounts() {
        return selectedDiscounts;
    }

    public void setSelectedDiscounts(String selectedDiscounts) {
        this.selectedDiscounts = selectedDiscounts;
    }
}
