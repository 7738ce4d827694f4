/*
 * Open, closed or unknown status, read by Gson from serialized names; one alternate name also
 * yields UNKNOWN.
 */
package io.mitavik.map.networking.models.display

import com.google.gson.annotations.SerializedName

enum class Allowance {
    @SerializedName("UNKNOWN", alternate = [""]) UNKNOWN,
    @SerializedName("OPEN") OPEN,
    @SerializedName("CLOSED") CLOSED
}
