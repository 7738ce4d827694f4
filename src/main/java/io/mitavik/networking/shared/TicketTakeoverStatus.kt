/*
 * States a ticket takeover can report; Gson maps each wire string to a constant through its
 * @SerializedName annotation.
 */
package io.mitavik.networking.shared

import com.google.gson.annotations.SerializedName

enum class TicketTakeoverStatus {
    /**
     * Gson turns a string that matches none of these names into null, so fields of this type can
     * be null.
     */
    @SerializedName("Received")
    RECEIVED,
    @SerializedName("PushFailed")
    PUSH_FAILED,
    @SerializedName("Pushed")
    PUSHED,
    @SerializedName("SessionFailed")
    SESSION_FAILED,
    @SerializedName("SessionStarted")
    SESSION_STARTED,
    @SerializedName("PaymentFailed")
    PAYMENT_FAILED,
    @SerializedName("Paid")
    PAID,
    @SerializedName("PaymentCancelled")
    PAYMENT_CANCELLED
}
