// Stand-in for betterpickers' CalendarDatePickerDialogFragment (its AAR needs the unserved support
// library): a dialog fragment with the framework's date picker, limited to the date range, that
// reports the picked date (zero-based month) and its dismissal.
package com.codetroopers.betterpickers.calendardatepicker

import android.app.DatePickerDialog
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.ContextThemeWrapper
import androidx.fragment.app.DialogFragment
import java.util.Calendar

class CalendarDatePickerDialogFragment : DialogFragment() {

    fun interface OnDateSetListener {
        fun onDateSet(dialog: CalendarDatePickerDialogFragment, year: Int, monthOfYear: Int, dayOfMonth: Int)
    }

    fun interface OnDialogDismissListener {
        fun onDialogDismiss(dialoginterface: DialogInterface)
    }

    /**
     * None of these fields is written to the saved state. A dialog rebuilt after recreation opens
     * with no range and no theme.
     */
    private var minDate: MonthAdapter.CalendarDay? = null
    private var maxDate: MonthAdapter.CalendarDay? = null
    private var themeCustom = 0
    private var onDateSetListener: OnDateSetListener? = null
    private var onDismissListener: OnDialogDismissListener? = null

    fun setDateRange(startDate: MonthAdapter.CalendarDay?, endDate: MonthAdapter.CalendarDay?) = apply {
        minDate = startDate
        maxDate = endDate
    }

    fun setOnDateSetListener(listener: OnDateSetListener?) = apply { onDateSetListener = listener }

    fun setThemeCustom(themeResId: Int) = apply { themeCustom = themeResId }

    fun setOnDismissListener(listener: OnDialogDismissListener?) {
        onDismissListener = listener
    }

    /**
     * The androidx-free betterpickers fragment draws its own month view. This stub opens the
     * framework's DatePickerDialog instead, on today's date pulled into the range.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val context = if (themeCustom != 0) ContextThemeWrapper(requireContext(), themeCustom) else requireContext()
        val start = Calendar.getInstance()
        minDate?.let { if (start.timeInMillis < it.dateInMillis) start.timeInMillis = it.dateInMillis }
        maxDate?.let { if (start.timeInMillis > it.dateInMillis) start.timeInMillis = it.dateInMillis }
        val dialog = DatePickerDialog(
            context,
            { _, year, month, dayOfMonth -> onDateSetListener?.onDateSet(this, year, month, dayOfMonth) },
            start.get(Calendar.YEAR), start.get(Calendar.MONTH), start.get(Calendar.DAY_OF_MONTH)
        )
        minDate?.let { dialog.datePicker.minDate = it.dateInMillis }
        maxDate?.let { dialog.datePicker.maxDate = it.dateInMillis }
        return dialog
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        onDismissListener?.onDialogDismiss(dialog)
    }
}
