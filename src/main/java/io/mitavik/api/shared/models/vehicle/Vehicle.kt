/*
 * Holds a registered vehicle's plate, state, country, description and default flag. It also builds
 * a two-line styled label for display.
 */
package io.mitavik.api.shared.models.vehicle

import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.StyleSpan
import io.mitavik.api.shared.models.Country
import io.mitavik.utils.extensions.isNotNullOrEmpty
import java.io.Serializable

open class Vehicle(
    var vehicleId: Int = 0,
    var vrn: String? = null,
    var state: String? = null,
    var country: String? = null,
    var description: String? = null,
    var default: Boolean = false,
    var vin: String? = null
) : Serializable {

    /**
     * Transient keeps this flag out of Java serialization, and Gson skips transient fields by
     * default.
     */
    @Transient
    var isError = false

    /** Where the plate is registered: its state and country. */
    val licensePlateInfo get() = state to country

    /**
     * Joins state and plate with a colon, so "CA" and "ABC123" give "CA:ABC123", and it gives null
     * when either is missing.
     */
    fun getLicensePlateInfo(): String? {
        return if (state != null && vrn != null) {
            "$state:$vrn"
        } else null
    }

    fun isDefault(): Boolean {
        return default
    }

    /**
     * Reads only the vehicle argument, not this instance. The first line is the plate, run through
     * defaultStringFormat when the vehicle is the default. The second line is Country.getState's
     * text for the state, plus " - description" when present.
     */
    fun getDescription(defaultStringFormat: String, vehicle: Vehicle): SpannableString {
        val vrn =
            if (vehicle.isDefault()) String.format(defaultStringFormat, vehicle.vrn) else vehicle.vrn
        val vrnValue = vehicle.vrn
        val builder = SpannableStringBuilder()

        val span = StyleSpan(Typeface.BOLD)
        val spanStart = builder.length

        builder.append(if (vrn != null) vrn else "N/A")
        builder.setSpan(span, spanStart, builder.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)

        builder.append("\n" + Country.getState(vehicle.state))

        if (vehicle.description.isNotNullOrEmpty()) {
            builder.append(" - ${vehicle.description}")
        }

        // The copy keeps the builder's spans, and another bold span is added over the first
        // vrnValue.length characters.
        val spannableVrn = SpannableString(builder)
        vrnValue?.let {
            spannableVrn.setSpan(StyleSpan(Typeface.BOLD), 0, it.length, 0)
        }

        return spannableVrn
    }

    enum class VehicleType {
        PRIMARY, SPACER
    }
}
