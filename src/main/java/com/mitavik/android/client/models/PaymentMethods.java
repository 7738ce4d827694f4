/*
 * Gson maps the JSON keys allowsUpdates, lastModifiedUtc and url onto private fields; the class
 * has no methods.
 */
package com.mitavik.android.client.models;

import com.google.gson.annotations.SerializedName;

public class PaymentMethods {
    /**
     * A boxed Boolean, so an absent JSON key leaves null rather than false.
     */
    @SerializedName("allowsUpdates")
    private Boolean allowsUpdates;
    @SerializedName("lastModifiedUtc")
    private String lastModifiedUtc;
    @SerializedName("url")
    private String url;
}
