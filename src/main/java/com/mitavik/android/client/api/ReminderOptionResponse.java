/*
 * Read-only Gson model of five notification switches, three by email and two by SMS. With no
 * setters, values come only from parsing, and a switch whose key is missing stays false, the
 * primitive default.
 */
package com.mitavik.android.client.api;

import com.google.gson.annotations.SerializedName;

/**
 * The account's reminder switches, as GET account/reminders returns them.
 */
public class ReminderOptionResponse {
    @SerializedName("sessionStartEmail")
    private boolean sessionStartEmail;
    @SerializedName("fifteenMinutesRemainingEmail")
    private boolean fifteenMinutesRemainingEmail;
    @SerializedName("receiptEmail")
    private boolean receiptEmail;
    @SerializedName("fifteenMinutesRemainingSms")
    private boolean fifteenMinutesRemainingSms;
    @SerializedName("sessionEndSms")
    private boolean sessionEndSms;

    /**
     * Java is-getters of booleans, which Kotlin callers see as properties named
     * isSessionStartEmail and so on.
     */
    public boolean isSessionStartEmail() {
        return sessionStartEmail;
    }

    public boolean isFifteenMinutesRemainingEmail() {
        return fifteenMinutesRemainingEmail;
    }

    public boolean isReceiptEmail() {
        return receiptEmail;
    }

    public boolean isFifteenMinutesRemainingSms() {
        return fifteenMinutesRemainingSms;
    }

    public boolean isSessionEndSms() {
        return sessionEndSms;
    }
}
