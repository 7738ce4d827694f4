// Stand-in for betterpickers' com.codetroopers.betterpickers.calendardatepicker.MonthAdapter
// (its AAR needs the unserved support library): only its CalendarDay, a day with a zero-based month.
package com.codetroopers.betterpickers.calendardatepicker

import java.util.Calendar

class MonthAdapter private constructor() {
    class CalendarDay(val year: Int, val month: Int, val day: Int) {
        val dateInMillis: Long
            get() = Calendar.getInstance().apply {
                clear()
                set(year, month, day)
            }.timeInMillis
    }
}
