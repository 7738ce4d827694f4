package com.mitavik.android.client.api;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import io.mitavik.api.shared.models.zone.AddPromoErrors;
import io.mitavik.api.shared.models.zone.PromotionCode;

/**
 * The account's or a zone's promo codes. After an add, addPromoErrors reports the outcome
 * (errorType "Added" when the code was accepted).
 */
public class PromotionCodeResponse {
    @SerializedName("discounts")
    private ArrayList<PromotionCode> discounts;
    @SerializedName("addPromoErrors")
    private AddPromoErrors addPromoErrors;

    public ArrayList<PromotionCode> getDiscounts() {
        return discounts;
    }

    public AddPromoErrors getAddPromoErrors() {
        return addPromoErrors;
    }
}
