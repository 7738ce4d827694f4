/*
 * Shows a dialog for choosing a parking duration from choices passed in the fragment arguments,
 * either under "HOURS" as hour entries that each carry their own minute options, or under "DAYS"
 * as whole day counts. setupPickers turns those choices into string labels for the primary picker
 * and, in hours mode, fills secondaryValues with one list of minute labels per hour. Scrolling the
 * primary picker swaps in that hour's minute list through updateSecondaryPicker. On the positive
 * button, applySelectedDuration parses the shown labels back into numbers, converts them to
 * minutes and passes the result to the listener given to setListener; if no listener is set,
 * nothing is reported.
 */
package com.mitavik.android.client.fragment

import android.app.Activity
import android.app.Dialog
import android.content.res.Resources
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.NumberPicker
import androidx.appcompat.app.AlertDialog
import androidx.core.view.ViewCompat
import androidx.fragment.app.DialogFragment
import app.binding.ParkSearchResultBinding
import com.mitavik.parkcolumbus.R
import io.mitavik.api.shared.models.zone.DurationSelectionHourMinutes
import io.mitavik.utils.extensions.viewLifecycle

class ParkingTimePicker : DialogFragment() {
    interface OnDurationSelectedListener {
        fun onDurationSelected(duration: Int)
    }

    enum class PickerValues {
        DAYS, HOURS
    }

    private var listener: OnDurationSelectedListener? = null
    /**
     * One list of minute labels per primary-picker index, in the same order as the primary labels;
     * it stays empty in days mode, and that hides the secondary picker.
     */
    private var secondaryValues: MutableList<List<String>> = mutableListOf()
    /**
     * Copied from the fragment's arguments in onCreate, which runs before onCreateDialog;
     * setupPickers dereferences it with !!, so the dialog must be created with an arguments
     * bundle.
     */
    private var arguments: Bundle? = null
    /**
     * Set by setupPickers; DAYS is checked after HOURS, so it wins when both keys are present.
     */
    private var valueType: PickerValues? = null
    private val bindingDelegate = viewLifecycle<ParkSearchResultBinding>()
    private var binding: ParkSearchResultBinding by bindingDelegate

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments = getArguments()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = AlertDialog.Builder(requireContext())
        val inflater =
            requireContext().getSystemService(Activity.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // The binding is inflated here rather than in onCreateView because the AlertDialog
        // supplies the view; setupPickers below needs the binding to exist.
        binding = ParkSearchResultBinding.inflate(inflater)
        setupPickers()

        builder.setTitle(getString(R.string.choose_duration))
            .setView(binding.root)
            .setNegativeButton(getString(R.string.cancel)) { _, _ ->
                dismiss()
            }
            .setPositiveButton(getString(R.string.okay)) { _, _ ->
                applySelectedDuration()
                dismiss()
            }
        return builder.create()
    }

    public fun setListener(listener: OnDurationSelectedListener?) {
        this.listener = listener
    }

    // Reports the selected duration in minutes.
    private fun applySelectedDuration() {
        // The picker value is an index into displayedValues, so the label string is parsed back to
        // a number: in hours mode, "2" and "30" give 2 * 60 + 30 = 150; in days mode, "3" gives 3
        // * 60 * 24 = 4320.
        val hour = binding.primaryPicker.displayedValues[binding.primaryPicker.value].toInt()
        var minute = 0
        if (binding.secondaryPicker.visibility == View.VISIBLE) {
            minute = binding.secondaryPicker.displayedValues[binding.secondaryPicker.value].toInt()
        }
        // If valueType was never set because neither argument key was present, 0 is reported.
        var minutes = 0
        if (valueType == PickerValues.HOURS) {
            minutes = hour * 60 + minute
        }
        if (valueType == PickerValues.DAYS) {
            minutes = hour * 60 * 24
        }

        listener?.onDurationSelected(minutes)
    }

    private fun updateSecondaryPicker(index: Int) {
        if (index < secondaryValues.size) {
            val secondaryArray: Array<String> = secondaryValues[index].toTypedArray()
            // The order of steps keeps displayedValues at least as long as the picker's range at
            // every step. For example, going from 4 labels to 2, max 3 >= 1, so the range shrinks
            // before the shorter array is set. Going from 2 labels to 4, the longer array is set
            // before max grows to 3. An index past secondaryValues leaves the picker unchanged.
            if (binding.secondaryPicker.maxValue >= secondaryValues[index].size - 1) {
                binding.secondaryPicker.minValue = 0
                binding.secondaryPicker.maxValue = secondaryValues[index].size - 1
                binding.secondaryPicker.displayedValues = secondaryArray
            } else {
                binding.secondaryPicker.displayedValues = secondaryArray
                binding.secondaryPicker.minValue = 0
                binding.secondaryPicker.maxValue = secondaryValues[index].size - 1
            }
        }
    }

    // Gives the picker's internal input field an accessibility label.
    private fun setAccessibilityLabel(picker: NumberPicker, label: String) {
        // The input field is found through the framework's own id "numberpicker_input"; if the
        // platform picker has no view with that id, the !! below throws.
        val pickerInput = picker.findViewById<View>(
            Resources.getSystem().getIdentifier(
                "numberpicker_input",
                "id",
                "android"
            )
        )
        ViewCompat.setAccessibilityDelegate(pickerInput!!, PickerInputAccessibilityDelegate(label))
    }

    private fun setupPickers() {
        val primaryPicker: NumberPicker = binding.primaryPicker
        // The label text is captured now, before setupPickers replaces it with hours, minutes or
        // days below, so the accessibility label uses the layout's initial text.
        setAccessibilityLabel(primaryPicker, binding.primaryLabel.text.toString())

        val secondaryPicker: NumberPicker = binding.secondaryPicker
        setAccessibilityLabel(secondaryPicker, binding.secondaryLabel.text.toString())

        val hoursArray: Array<DurationSelectionHourMinutes>? =
            arguments!!.getSerializable("HOURS") as Array<DurationSelectionHourMinutes>?
        val daysArray: Array<Int>? = arguments!!.getSerializable("DAYS") as Array<Int>?
        val primaryValues = ArrayList<String>()
        secondaryValues = ArrayList()
        if (hoursArray != null) {
            valueType = PickerValues.HOURS
            binding.primaryLabel.setText(getString(R.string.hours))
            binding.secondaryLabel.setText(getString(R.string.minutes))
            for (hm in hoursArray) {
                primaryValues.add(hm.hour.toString())
                // hm.minutes!! throws for an hour entry without a minutes list. Zero is shown as
                // "00" and still parses back to 0; other values are not padded, so 5 shows as "5".
                val tempArray = ArrayList<String>(hm.minutes!!.size)
                for (minutes in hm.minutes!!) {
                    if (minutes == 0) {
                        tempArray.add("00")
                    } else {
                        tempArray.add(minutes.toString())
                    }
                }
                secondaryValues.add(tempArray)
            }
        }
        if (daysArray != null) {
            valueType = PickerValues.DAYS
            binding.primaryLabel.setText(getString(R.string.days))
            for (i in daysArray) {
                primaryValues.add(i.toString())
            }
        }
        // The minute picker, its label and the divider are shown only when there is at least one
        // hour entry. When they are hidden, applySelectedDuration skips the minute picker.
        if (secondaryValues.size > 0) {
            binding.secondaryPicker.visibility = View.VISIBLE
            binding.secondaryLabel.visibility = View.VISIBLE
            binding.pickerDivider.visibility = View.VISIBLE
            updateSecondaryPicker(0)
        } else {
            binding.secondaryPicker.visibility = View.GONE
            binding.secondaryLabel.visibility = View.GONE
            binding.pickerDivider.visibility = View.GONE
        }
        val array = primaryValues.toTypedArray<String>()
        binding.primaryPicker.displayedValues = array
        binding.primaryPicker.minValue = 0
        // The range 0..size-1 makes each picker value map straight to an index in primaryValues
        // and secondaryValues.
        binding.primaryPicker.maxValue = primaryValues.size - 1
        binding.primaryPicker.setOnValueChangedListener { _, _, newVal ->
            updateSecondaryPicker(newVal)
        }
    }
}
