package com.mitavik.android.client.api;

import com.google.gson.annotations.SerializedName;

/**
 * Body of PUT parking/active/promo/{id} when a promo code is added to a running session.
 */
public class ActiveParkingPromotionCodeRequest {
    @SerializedName("promoCode")
    private String promoCode;
    @SerializedName("selectedDiscounts")
    private String selectedDiscounts;

    public String getPromoCode() {
        return promoCode;
    }

    public void setPromoCode(String promoCode) {
        this.promoCode = promoCode;
    }

    public String getSelectedDiscounts() {
        return selectedDiscounts;
    }

    public void setSelectedDiscounts(String selectedDiscounts) {
        this.selectedDiscounts = selectedDiscounts;
    }
}
