/*
 * Shows two platform dialogs in turn. show opens a date picker, and choosing a date opens a time
 * picker. The chosen time is rounded down to the minute step, clamped to the earliest allowed
 * moment and passed to the listener. All settings live in the Builder: build wraps it, and display
 * builds and shows in one call.
 */
package pickers

import android.app.DatePickerDialog
import android.app.Dialog
import android.app.TimePickerDialog
import android.content.Context
import android.content.DialogInterface
import android.text.format.DateFormat
import androidx.annotation.ColorInt
import java.util.Calendar
import java.util.Date

/**
 * Picks a date and then a time of day, in steps of whole minutes, never before the minimum date
 * (or now, for future-only pickers). The chosen moment goes to the listener.
 */
class DateTimePickerDialog private constructor(private val builder: Builder) {

    fun show() {
        // Without a context, no dialog is shown and no listener is called.
        val context = builder.context ?: return
        // Both dialogs start from the default date, or from now if none was set.
        val start = Calendar.getInstance().apply { time = builder.defaultDate ?: Date() }
        val dateDialog = DatePickerDialog(
            context,
            { _, year, month, day -> showTime(context, start, year, month, day) },
            start.get(Calendar.YEAR),
            start.get(Calendar.MONTH),
            start.get(Calendar.DAY_OF_MONTH),
        )
        // The date picker disables days before the floor. Earlier times on the floor's own day are
        // clamped in showTime.
        earliest()?.let { dateDialog.datePicker.minDate = it.time }
        builder.title?.let { dateDialog.setTitle(it) }
        dateDialog.show()
        // Tinting happens after show, because the AlertDialog buttons exist only once the dialog
        // has been created.
        tint(dateDialog)
        builder.displayListener?.invoke()
    }

    private fun showTime(context: Context, start: Calendar, year: Int, month: Int, day: Int) {
        val timeDialog = TimePickerDialog(
            context,
            { _, hour, minute ->
                val step = builder.minutesStep.coerceAtLeast(1)
                // The minute is rounded down to the step and seconds and milliseconds are zeroed;
                // step 15 turns 10:52 into 10:45. A step below 1 is treated as 1, which avoids
                // division by zero.
                val picked = Calendar.getInstance().apply {
                    set(year, month, day, hour, minute / step * step, 0)
                    set(Calendar.MILLISECOND, 0)
                }.time
                // The floor is recomputed at pick time, so "now" means the moment of choosing. A
                // rounded-down 10:45 picked at 10:50 on a future-only picker is replaced by the
                // floor itself.
                val floor = earliest()
                builder.listener?.invoke(if (floor != null && picked.before(floor)) floor else picked)
            },
            start.get(Calendar.HOUR_OF_DAY),
            start.get(Calendar.MINUTE),
            DateFormat.is24HourFormat(context),
        )
        builder.title?.let { timeDialog.setTitle(it) }
        timeDialog.show()
        tint(timeDialog)
    }

    /**
     * Returns the later of minDate and the current time (the latter only when futureOnly is set),
     * or null when neither applies.
     */
    private fun earliest(): Date? = listOfNotNull(builder.minDate, if (builder.futureOnly) Date() else null).maxOrNull()

    private fun tint(dialog: Dialog) {
        val color = builder.mainColor ?: return
        (dialog as? android.app.AlertDialog)?.let {
            it.getButton(DialogInterface.BUTTON_POSITIVE)?.setTextColor(color)
            it.getButton(DialogInterface.BUTTON_NEGATIVE)?.setTextColor(color)
        }
    }

    class Builder(internal val context: Context?) {
        internal var mainColor: Int? = null
        internal var titleTextColor: Int? = null
        internal var minutesStep = 1
        internal var futureOnly = false
        internal var defaultDate: Date? = null
        internal var minDate: Date? = null
        internal var title: String? = null
        internal var listener: ((Date) -> Unit)? = null
        internal var displayListener: (() -> Unit)? = null

        fun mainColor(@ColorInt color: Int) = apply { mainColor = color }
        fun titleTextColor(@ColorInt color: Int) = apply { titleTextColor = color }
        fun minutesStep(minutes: Int) = apply { minutesStep = minutes }
        fun futureOnly() = apply { futureOnly = true }
        fun defaultDate(date: Date) = apply { defaultDate = date }
        fun minDate(date: Date) = apply { minDate = date }
        fun title(text: String) = apply { title = text }
        fun listener(onPicked: (Date) -> Unit) = apply { listener = onPicked }
        fun displayListener(onDisplayed: () -> Unit) = apply { displayListener = onDisplayed }
        fun build() = DateTimePickerDialog(this)
        fun display() = build().show()
    }
}
