package com.mitavik.android.client.api;

import com.google.gson.annotations.SerializedName;

import io.mitavik.api.shared.models.zone.AddPromoErrors;

/**
 * Answer to a promo change on a running session. A 2xx answer can still carry promo errors.
 */
public class ActiveParkingPromotionCodeResponse {
    @SerializedName("hasAddPromoErrors")
    private boolean hasAddPromoErrors;
    @SerializedName("addPromoErrors")
    private AddPromoErrors addPromoErrors;

    public boolean hasAddPromoErrors() {
        return hasAddPromoErrors;
    }

    public AddPromoErrors getAddPromoErrors() {
        return addPromoErrors;
    }
}
