/*
 * Adds vehicle buttons to a radio group and hides those past the collapsed count unless all are to
 * be shown. Expanding and collapsing later only flip the visibility of the existing children, and
 * collapsing keeps the checked button visible. A vehicle is found by matching a child's view id to
 * its vehicle id.
 */
package com.mitavik.vehicles.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.core.content.ContextCompat
import com.mitavik.parkcolumbus.R

/** Vehicle picker: shows the first [COLLAPSED_COUNT] vehicles until expanded. */
class VehicleRadioGroup
    @JvmOverloads
    constructor(
        context: Context,
        attrs: AttributeSet? = null,
    ) : RadioGroup(context, attrs) {
        fun addVehicleButton(
            button: RadioButton,
            showAll: Boolean,
        ) {
            addView(button)
            // childCount already includes the new button, so with COLLAPSED_COUNT 2 the first and
            // second buttons show and the third onward are GONE.
            button.visibility = if (showAll || childCount <= COLLAPSED_COUNT) View.VISIBLE else View.GONE
        }

        fun markSelectedVehicle(
            vehicleId: Int,
            hasError: Boolean,
        ) {
            // An id with no matching child, or a child that is not a RadioButton, leaves the group
            // unchanged.
            val index = (0 until childCount).firstOrNull { getChildAt(it).id == vehicleId } ?: return
            val button = getChildAt(index) as? RadioButton ?: return
            // A selected vehicle outside the collapsed rows stays visible.
            button.visibility = View.VISIBLE
            // Without an error the colour is left as it is, so a red set earlier is not cleared
            // here.
            if (hasError) button.setTextColor(ContextCompat.getColor(context, R.color.red))
        }

        fun showAllVehicles() {
            for (i in 0 until childCount) getChildAt(i).visibility = View.VISIBLE
        }

        fun collapseVehicles() {
            for (i in 0 until childCount) {
                val child = getChildAt(i)
                // Indexes 0 and 1 stay visible; a later button stays only while it is the checked
                // one.
                child.visibility = if (i < COLLAPSED_COUNT || child.id == checkedRadioButtonId) View.VISIBLE else View.GONE
            }
        }

        companion object {
            const val COLLAPSED_COUNT = 2
        }
    }
