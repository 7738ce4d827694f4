/*
 * Holds a date that Gson fills from separate day, month, year, hour, minute and second numbers
 * plus a value string.
 */
package io.mitavik.api.shared.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class EventDate : Serializable {
    /**
     * The numeric parts are private, and nothing in this class reads them.
     */
    @SerializedName("day")
    @Expose
    private var day: Int? = null

    @SerializedName("month")
    @Expose
    private var month: Int? = null

    @SerializedName("year")
    @Expose
    private var year: Int? = null

    @SerializedName("hour")
    @Expose
    private var hour: Int? = null

    @SerializedName("minute")
    @Expose
    private var minute: Int? = null

    @SerializedName("second")
    @Expose
    private var second: Int? = null

    @SerializedName("value")
    @Expose
    var value: String? = null
        /**
         * Outside code can read value but not assign it; Gson sets it by reflection while
         * deserializing.
         */
        private set
}
