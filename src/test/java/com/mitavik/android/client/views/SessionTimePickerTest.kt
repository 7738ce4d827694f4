package com.mitavik.android.client.views

import android.app.Application
import android.view.ContextThemeWrapper
import android.widget.NumberPicker
import com.google.gson.Gson
import com.mitavik.parkcolumbus.R
import io.mitavik.api.shared.models.zone.ParkInfo
import io.mitavik.api.utils.DayDurationOptionsSelection
import io.mitavik.api.utils.HourMinutesDurationOptionsSelection
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SessionTimePickerTest {

    /** Hour 1 has no minute list and hour 2 has 15 and 45: hour 1, shown first, is reported as 60 minutes. */
    @Test
    fun anHourWithoutMinutesBeforeOneWithMinutesCountsWholeHours() {
        assertEquals(listOf(60), reportedBy("""{"durationSelections":{"hourMinuteDurationSelections":[{"hour":1},{"hour":2,"minutes":[15,45]}]}}"""))
    }

    /** Hour 1's minute list holds a null and 30: the null counts as "00", so hour 1 is reported as 60 minutes. */
    @Test
    fun aNullMinuteCountsAsNoMinutes() {
        assertEquals(listOf(60), reportedBy("""{"durationSelections":{"hourMinuteDurationSelections":[{"hour":1,"minutes":[null,30]}]}}"""))
    }

    /** The durations a new picker reports when set up with the hours of the park info in [json]. */
    private fun reportedBy(json: String): List<Int> {
        val park = Gson().fromJson(json, ParkInfo::class.java)
        val reported = ArrayList<Int>()
        SessionTimePicker(ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme)).setupDurations(
            park, HourMinutesDurationOptionsSelection(park.durationSelections!!.hourMinuteDurationSelections!!),
            object : SessionTimePicker.RateListener { override fun onDurationSelected(durationMinutes: Int) { reported += durationMinutes } })
        return reported
    }

    /** One picker on its last of hours 1-5 set up again for hours 1-2, and on its last of hours 1-5 for days 1-2, moves to the shorter list's last entry. */
    @Test
    fun aPickerSetUpAgainWithFewerEntriesTakesThem() {
        val park = Gson().fromJson("""{"durationSelections":{"hourMinuteDurationSelections":[{"hour":1},{"hour":2},{"hour":3},{"hour":4},{"hour":5}],"dayDurationSelections":[1,2],"hasDaySelections":true}}""", ParkInfo::class.java)
        val fewer = Gson().fromJson("""{"durationSelections":{"hourMinuteDurationSelections":[{"hour":1},{"hour":2}]}}""", ParkInfo::class.java)
        fun hours(it: ParkInfo) = HourMinutesDurationOptionsSelection(it.durationSelections!!.hourMinuteDurationSelections!!)
        val reported = ArrayList<Int>()
        val listener = object : SessionTimePicker.RateListener { override fun onDurationSelected(durationMinutes: Int) { reported += durationMinutes } }
        val picker = SessionTimePicker(ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme))
        val hourPicker = picker.findViewById<NumberPicker>(R.id.picker_primary)
        picker.setupDurations(park, hours(park), listener)
        hourPicker.value = 4
        picker.setupDurations(fewer, hours(fewer), listener)
        picker.setupDurations(park, hours(park), listener)
        hourPicker.value = 4
        picker.setupDurations(park, DayDurationOptionsSelection(arrayOf(1, 2)), listener)

        assertEquals(listOf(60, 120, 120, 2880), reported)
    }

    /** An empty hour list sets up nothing; a picker scrolled to 5:30 of hours 1-5 and set up again for hours 1-2, hour 2 offering 00 and 15, takes 2:15; given 00-45 for hour 2, scrolled to 2:45 and set up again with 00 and 15, it takes 2:15. */
    @Test
    fun aPickerScrolledPastAShorterListSetUpAgainTakesItsLastEntry() {
        assertEquals(emptyList<Int>(), reportedBy("""{"durationSelections":{"hourMinuteDurationSelections":[]}}"""))
        val reported = ArrayList<Int>()
        val listener = object : SessionTimePicker.RateListener { override fun onDurationSelected(durationMinutes: Int) { reported += durationMinutes } }
        val picker = SessionTimePicker(ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme))
        fun setUp(hours: String) = Gson().fromJson("""{"durationSelections":{"hourMinuteDurationSelections":[$hours]}}""", ParkInfo::class.java)
            .let { picker.setupDurations(it, HourMinutesDurationOptionsSelection(it.durationSelections!!.hourMinuteDurationSelections!!), listener) }
        fun scroll(id: Int, to: Int) = picker.findViewById<NumberPicker>(id).let { it.value = to; shadowOf(it).onValueChangeListener.onValueChange(it, 0, to) }
        setUp("""{"hour":1},{"hour":2},{"hour":3},{"hour":4},{"hour":5,"minutes":[0,30]}""")
        scroll(R.id.picker_primary, 4)
        scroll(R.id.picker_secondary, 1)
        setUp("""{"hour":1},{"hour":2,"minutes":[0,15]}""")
        setUp("""{"hour":1},{"hour":2,"minutes":[0,15,30,45]}""")
        scroll(R.id.picker_secondary, 3)
        setUp("""{"hour":1},{"hour":2,"minutes":[0,15]}""")

        assertEquals(listOf(60, 300, 330, 135, 135, 165, 135), reported)
    }
}
