/*
 * Mutable one-field body; MitaVikRepo.addPromotion creates it with apply and sets promoCode before
 * sending it.
 */
package com.mitavik.android.client.api;

import com.google.gson.annotations.SerializedName;

/**
 * Body of POST account/promos.
 */
public class PromotionCodeRequest {
    @SerializedName("promoCode")
    private String promoCode;

    public String getPromoCode() {
        return promoCode;
    }

    public void setPromoCode(String promoCode) {
        this.promoCode = promoCode;
    }
}
