/*
 * Zone kinds under their server names; UNKNOWN has no serialized name.
 */
package io.mitavik.repo.ondemand.data.source.remote.api.models

import com.google.gson.annotations.SerializedName

enum class ZoneType {
    @SerializedName("startDuration")
    START_DURATION,

    @SerializedName("startStop")
    STARTSTOP,

    @SerializedName("AMANO")
    AMANO,

    @SerializedName("EVAL")
    EVAL,

    @SerializedName("ticketTakeover")
    TICKET_TAKEOVER,

    /**
     * ZoneWT assigns this when the type is missing.
     */
    UNKNOWN
}
