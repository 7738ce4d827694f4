/*
 * Mutable request body with one field: callers create it empty and set the ticket code, which Gson
 * writes under the ticketCodeId key.
 */
package com.mitavik.android.client.api;

import com.google.gson.annotations.SerializedName;

/**
 * Body of POST parking/offstreet/ticket: the scanned ticket code.
 */
public class OffstreetSessionStartRequest {
    @SerializedName("ticketCodeId")
    private String ticketCodeId;

    public String getTicketCodeId() {
        return ticketCodeId;
    }

    public void setTicketCodeId(String ticketCodeId) {
        this.ticketCodeId = ticketCodeId;
    }
}
