/*
 * Holds the quote Gson reads for one product, with the total as a string and its breakdown in
 * pricingLines. Unlike the lot's lists, pricingLines has no default, so it is null when the key is
 * absent.
 */
package io.mitavik.api.shared.models;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.List;

/**
 * The price of one parking product for an event, and whether it can still be bought.
 */
public class VenueEventParkingQuote implements Serializable {
    @SerializedName("product_id")
    private Integer productId;
    @SerializedName("total_cost")
    private String totalCost;
    @SerializedName("pricing_lines")
    private List<PriceLine> pricingLines;
    @SerializedName("product_status")
    private String productStatus;
    /**
     * Primitive booleans stay false when their key is absent or sent as null.
     */
    @SerializedName("available")
    private boolean available;
    @SerializedName("has_inventory")
    private boolean hasInventory;

    public Integer getProductId() {
        return productId;
    }

    public String getTotalCost() {
        return totalCost;
    }

    public List<PriceLine> getPricingLines() {
        return pricingLines;
    }

    public String getProductStatus() {
        return productStatus;
    }

    public boolean getAvailable() {
        return available;
    }

    public boolean getHasInventory() {
        return hasInventory;
    }
}
