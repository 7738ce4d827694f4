package io.mitavik.api.reservation.wire.venue

import com.google.gson.annotations.SerializedName

/**
 * A venue point of interest as capeproxy/api/venues/pois lists it; coordinates come as strings.
 */
data class ReservationVenue(
    @SerializedName("id") var id: Int = 0,
    @SerializedName("name") var name: String? = null,
    @SerializedName("address") var address: String? = null,
    @SerializedName("latitude") var latitude: String = "0",
    @SerializedName("longitude") var longitude: String = "0",
    @SerializedName("location") var location: String? = null
)
