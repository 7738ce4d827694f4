/*
 * Describes one selectable block of parking time with its bounds, quantity, unit, price and stop
 * time; only name can be set from outside. It converts to a pricing PredefinedBlock only when its
 * type reads "PREDEFINED" in any letter case, and Gson maps unit strings such as "Hours" to the
 * enum.
 */
package io.mitavik.api.shared.models.zone

import app.pricing.models.PredefinedBlock
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class TimeBlock : Serializable {
    var maximumValue = 0
        private set
    var minimumValue = 0
        private set
     var quantity = 0
        private set
    @SerializedName("timeblockId")
    var timeblockId = 0
        private set
    var name: String? = null
    var isFixed = false
        private set
    var timeBlockType: String? = null
        private set
     var timeBlockUnit: TimeBlockUnit? = null
        private set
     var priceInfo: ParkingZonePriceResponse? = null
        private set
    var maxStopTimeLocal: String? = null
        private set

    /**
     * Helper function to generate PredefinedBlock
     * @return generated PredefinedBlock
     * @see PredefinedBlock
     */
    fun generatePredefinedBlock(): PredefinedBlock? {
        // A null type gives null through the safe call; "predefined" matches, while "Custom"
        // returns null.
        return timeBlockType?.let {
            if (it.equals("PREDEFINED", true)) {
                return PredefinedBlock(name, quantity, timeblockId, timeBlockType, timeBlockUnit)
            }
            return null
        }
    }

    enum class TimeBlockUnit {
        @SerializedName("Minutes")
        MINUTES,
        @SerializedName("Hours")
        HOURS,
        @SerializedName("Days")
        DAYS
    }
}
