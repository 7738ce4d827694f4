/*
 * Gson-mapped target city with a centre point, an integer radius and an options string, read from
 * JSON keys named in SerializedName.
 */
package geo

import com.google.gson.annotations.SerializedName

data class TargetLocation(
    @SerializedName("name")
    val targetCityName: String,
    @SerializedName("latitude")
    val targetLatitude: Double,
    @SerializedName("longitude")
    val targetLongitude: Double,
    @SerializedName("radius")
    val targetRadius: Int,
    @SerializedName("options")
    private val options: String
)
