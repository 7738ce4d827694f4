package io.mitavik.api.shared.models;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * A parking product a lot sells for an event, with its current quote.
 */
public class VenueEventProduct implements Serializable {
    @SerializedName("id")
    private Integer id;
    @SerializedName("name")
    private String name;
    @SerializedName("quote")
    private VenueEventParkingQuote quote;

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public VenueEventParkingQuote getQuote() {
        return quote;
    }
}
