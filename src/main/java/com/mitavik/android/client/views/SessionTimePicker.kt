/*
 * Shows one or two NumberPicker columns for choosing a parking duration and reports the chosen
 * total in minutes to a RateListener. setupDurations must run first. It stores the listener, fills
 * the primary column with hour or day labels from the park's duration selections, builds the
 * per-hour minute labels into secondaryValues and installs value change listeners. Picking a new
 * hour calls updateSecondaryValues, which swaps in that hour's minute labels. Every listener then
 * recomputes the total with getSelectedDurationMinutes from the labels currently shown. hourIndex
 * and minuteIndex carry picker positions across calls.
 */
package com.mitavik.android.client.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.Toast
import androidx.compose.runtime.internal.StabilityInferred
import androidx.constraintlayout.widget.ConstraintLayout
import app.binding.SessionPickerBinding
import com.mitavik.android.client.fragment.ParkingTimePicker
import com.mitavik.parkcolumbus.R
import io.mitavik.api.shared.models.zone.ParkInfo
import io.mitavik.api.utils.DurationOptionsSelection
import io.mitavik.api.utils.DurationType
import java.util.concurrent.TimeUnit

@StabilityInferred(parameters = 0)
class SessionTimePicker @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Assigned by each setupDurations call that has a park; every listener installed here calls
     * it.
     */
    private lateinit var goShowRate: RateListener
    /**
     * There is one list of minute labels per hour entry, so it lines up with the hour labels. An
     * hour with null minutes gets the single label "00", and a null minute the label "00".
     */
    private var secondaryValues = ArrayList<List<String>>()
    /**
     * HOURS or DAYS once set up; while it is null, getSelectedDurationMinutes returns 0.
     */
    private var pickerValues: ParkingTimePicker.PickerValues? = null
    private val binding = SessionPickerBinding.inflate(LayoutInflater.from(context), this, true)
    /**
     * Hour position kept from one setup to the next, clamped in setupDurations to the new hour
     * count.
     */
    private var hourIndex: Int = 0
    /**
     * Position inside the current hour's minute list. It resets to 0 when the hour changes and
     * otherwise follows the secondary picker.
     */
    private var minuteIndex: Int = 0
    /**
     * Index into the day list read during DAYS setup.
     */
    private var dayIndex: Int = 0

    /**
     * Parses the shown labels, not the indices. Hour label "2" with minute label "30" gives
     * 2*60+30 = 150, and day label "3" gives 3*60*24 = 4320. The minute column counts only while
     * it is visible, and "00" parses to 0.
     */
    private fun getSelectedDurationMinutes(): Int {
        // Needs displayedValues to hold numeric labels; setupDurations sets them before the first
        // call.
        val primary = binding.pickerPrimary.displayedValues[binding.pickerPrimary.value].toInt()
        val secondary = if (binding.pickerSecondary.visibility == VISIBLE) {
            binding.pickerSecondary.displayedValues[binding.pickerSecondary.value].toInt()
        } else {
            0
        }
        var minutes = 0
        if (pickerValues == ParkingTimePicker.PickerValues.HOURS) minutes =
            primary * 60 + secondary
        if (pickerValues == ParkingTimePicker.PickerValues.DAYS) minutes =
            primary * 60 * 24
        return minutes
    }

    /**
     * Loads the minute column for the hour at selectedIndex; an index beyond secondaryValues
     * changes nothing. intervalChanged true means a new hour was picked, so the minute choice
     * restarts at 0.
     */
    private fun updateSecondaryValues(selectedIndex: Int, intervalChanged: Boolean) {
        if (selectedIndex < secondaryValues.size) {
            val selectedList = secondaryValues[selectedIndex]
            val selectedValues = selectedList.toTypedArray()

            if (intervalChanged) {
                // Collapsing the range to 0 moves the picker's value to 0. It also lets the new
                // labels be set before the range widens.
                binding.pickerSecondary.maxValue = 0
                minuteIndex = 0
            }

            // Narrowing before relabelling, and relabelling before widening, keeps the label array
            // at least as long as the range at every step. Going from 4 labels to 2 sets maxValue
            // to 1 first; going from 2 to 4 sets the labels first.
            if (binding.pickerSecondary.maxValue >= selectedList.size - 1) {
                binding.pickerSecondary.minValue = 0
                binding.pickerSecondary.maxValue = selectedList.size - 1
                binding.pickerSecondary.displayedValues = selectedValues
            } else {
                binding.pickerSecondary.displayedValues = selectedValues
                binding.pickerSecondary.minValue = 0
                binding.pickerSecondary.maxValue = selectedList.size - 1
            }
            // A shorter list moves the picker's value to its last entry; the stored minute follows it.
            minuteIndex = binding.pickerSecondary.value

            val duration = if (intervalChanged) {
                TimeUnit.MINUTES.toSeconds(selectedValues[0].toLong())
            } else {
                TimeUnit.MINUTES.toSeconds(selectedValues[minuteIndex].toLong())
            }

            TimeUnit.SECONDS.toMillis(duration)
            // A fresh listener is installed on every call, so it captures this hour's
            // selectedValues and replaces the one holding the previous list.
            binding.pickerSecondary.setOnValueChangedListener { pickerMinutes, _, newSecondaryIndex ->
                minuteIndex = pickerMinutes.value
                // An index beyond this hour's list shows an error toast and reports no duration.
                if (newSecondaryIndex >= selectedValues.size) {
                    context?.let {
                        Toast.makeText(
                            it, R.string.error_occurred, Toast.LENGTH_SHORT
                        ).show()
                    }
                    return@setOnValueChangedListener
                }
                TimeUnit.SECONDS.toMillis(
                    TimeUnit.MINUTES.toSeconds(selectedValues[newSecondaryIndex].toLong())
                )
                // Reports the total from both columns, not just the minutes.
                goShowRate.onDurationSelected(this.getSelectedDurationMinutes())
            }
        }
    }

    /**
     * Does nothing without a park. For HOURS_MINUTES and DAYS it rebuilds the columns from the
     * park's selections and reports a first duration. If the needed selections are missing, or the
     * hour list is empty, it returns early: the previous labels stay, but the listener and
     * secondaryValues are already replaced.
     */
    fun setupDurations(
        park: ParkInfo?, option: DurationOptionsSelection, rateListener: RateListener
    ) {
        val parkInfo = park ?: return

        this.goShowRate = rateListener
        val parkSelections = parkInfo.durationSelections
        val valuesStringList = ArrayList<String>()
        // Cleared on every call with a park, including calls that return early below.
        secondaryValues = ArrayList()
        when (option.durationType) {
            DurationType.HOURS_MINUTES -> {
                if (parkSelections == null) return

                val hourSelections = parkSelections.hourMinuteDurationSelections?.takeIf { it.isNotEmpty() } ?: return
                pickerValues = ParkingTimePicker.PickerValues.HOURS
                binding.pickerPrimaryLabel.text = resources.getString(R.string.hours)
                binding.pickerSecondaryLabel.text = resources.getString(R.string.minutes)
                // Becomes non-null once any hour has a minutes list. Only that nullness is used
                // below, to decide whether the minute column is shown.
                var values: ArrayList<String>? = null
                (hourSelections).forEach { selection ->
                    selection.hour?.let { valuesStringList.add(it.toString()) }
                    val minutes = selection.minutes
                    if (minutes != null) {
                        values = ArrayList(minutes.size)
                        minutes.forEach { minute: Int? ->
                            if (minute == null || minute == 0) {
                                values?.add("00")
                            } else {
                                values?.add(minute.toString())
                            }
                        }
                        secondaryValues.add(values!!)
                    } else {
                        secondaryValues.add(listOf("00"))
                    }
                }
                // A shorter hour list moves the stored hour to its last entry, as the picker does its value.
                hourIndex = hourIndex.coerceAtMost(hourSelections.size - 1)
                TimeUnit.SECONDS.toMillis(
                    TimeUnit.HOURS.toSeconds(hourSelections[hourIndex].hour?.toLong() ?: 0L)
                )
                // The minute column is shown only when at least one hour has a minutes list.
                // Otherwise it is hidden, and getSelectedDurationMinutes adds 0.
                if (values != null) {
                    binding.pickerSecondary.visibility = VISIBLE
                    binding.pickerSecondaryLabel.visibility = VISIBLE
                    binding.pickerDivider.visibility = VISIBLE
                    if (values != null) {
                        val hour = (hourSelections[hourIndex])
                        // An hour with exactly one minute option can only sit at position 0.
                        if (hour.minutes?.size == 1) {
                            minuteIndex = 0
                        }
                        // Clamped because the primary picker may still hold a position from a
                        // longer earlier setup.
                        val primaryValue = binding.pickerPrimary.value.coerceAtMost(hourSelections.size - 1)
                        // This fills the minute column for the hour shown once the range below is
                        // narrowed, without resetting the chosen minute.
                        updateSecondaryValues(primaryValue, false)
                    }
                } else {
                    binding.pickerSecondary.visibility = GONE
                    binding.pickerSecondaryLabel.visibility = GONE
                    binding.pickerDivider.visibility = GONE
                }
                binding.pickerPrimary.minValue = 0
                // NumberPicker rejects labels shorter than its range, so a range left longer by an
                // earlier setup is narrowed first; otherwise labels are set before maxValue. A first
                // duration is reported once labels exist.
                val selections = valuesStringList.toTypedArray()
                if (selections.isNotEmpty()) {
                    if (binding.pickerPrimary.maxValue > selections.size - 1) binding.pickerPrimary.maxValue = selections.size - 1
                    binding.pickerPrimary.displayedValues = selections

                    goShowRate.onDurationSelected(getSelectedDurationMinutes())
                }
                // Widening happens only here, after the labels are in place.
                binding.pickerPrimary.maxValue = valuesStringList.size - 1
                // The minute list is swapped and reset before the total is reported, because
                // getSelectedDurationMinutes reads the secondary column's current labels.
                binding.pickerPrimary.setOnValueChangedListener { hourPicker, _, newHourIndex ->
                    updateSecondaryValues(newHourIndex, true)
                    this@SessionTimePicker.hourIndex = hourPicker.value
                    TimeUnit.SECONDS.toMillis(
                        TimeUnit.HOURS.toSeconds(
                            hourSelections[hourPicker.value].hour?.toLong() ?: 0L
                        )
                    )
                    goShowRate.onDurationSelected(getSelectedDurationMinutes())
                }
            }
            DurationType.DAYS -> {
                if (parkSelections == null) return
                // If hasDaySelections is false, setup ends here and the previous labels stay.
                if (!parkSelections.hasDaySelections) return
                val dayDurationSelections = parkSelections.dayDurationSelections
                dayDurationSelections?.let {
                    pickerValues = ParkingTimePicker.PickerValues.DAYS
                    binding.pickerPrimaryLabel.text = resources.getString(R.string.days)
                    // Each day count becomes a primary label, which getSelectedDurationMinutes
                    // multiplies by 1440.
                    it.forEach { i -> valuesStringList.add(i.toString()) }
                    TimeUnit.SECONDS.toMillis(TimeUnit.DAYS.toSeconds(it[dayIndex].toLong()))
                }
                // secondaryValues was cleared above and this branch adds nothing to it, so days
                // always hide the minute column.
                if (secondaryValues.isNotEmpty()) {
                    binding.pickerSecondary.visibility = VISIBLE
                    binding.pickerSecondaryLabel.visibility = VISIBLE
                    binding.pickerDivider.visibility = VISIBLE
                } else {
                    binding.pickerSecondary.visibility = GONE
                    binding.pickerSecondaryLabel.visibility = GONE
                    binding.pickerDivider.visibility = GONE
                }
                binding.pickerPrimary.minValue = 0
                val selections = valuesStringList.toTypedArray()
                if (selections.isNotEmpty()) {
                    // As for hours, a longer range from an earlier setup is narrowed before the labels.
                    if (binding.pickerPrimary.maxValue > selections.size - 1) binding.pickerPrimary.maxValue = selections.size - 1
                    binding.pickerPrimary.displayedValues = selections
                    goShowRate.onDurationSelected(getSelectedDurationMinutes())
                }
                binding.pickerPrimary.maxValue = valuesStringList.size - 1
                // Days have no minute column, so any change simply reports the new total.
                binding.pickerPrimary.setOnValueChangedListener { _, _, _ ->
                    goShowRate.onDurationSelected(getSelectedDurationMinutes())
                }
            }
            // PRE_DEFINED leaves the pickers as they are and reports nothing; any other type only
            // shows a toast.
            DurationType.PRE_DEFINED -> {
            }
            else -> {
                Toast.makeText(
                    context,
                    context.getString(R.string.error_time_selection_not_compatible),
                    Toast.LENGTH_LONG
                ).show()
            }
        }
    }

    /**
     * Receives the getSelectedDurationMinutes total after setup, and again whenever a column
     * changes and passes the guards.
     */
    interface RateListener {
        fun onDurationSelected(durationMinutes: Int)
    }
}
