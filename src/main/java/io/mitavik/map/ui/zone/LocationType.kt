/*
 * Enum of parking location kinds, which Gson reads and writes by each constant's @SerializedName
 * string.
 */
package io.mitavik.map.ui.zone

import com.google.gson.annotations.SerializedName

enum class LocationType (val typeName: String) {
    @SerializedName("")
    UNDEFINED(""),
    @SerializedName("Reservation")
    RESERVATION("Reservation"),
    @SerializedName("OnStreet")
    ON_STREET("OnStreet"),
    @SerializedName("Garage")
    GARAGE("Garage"),
}
