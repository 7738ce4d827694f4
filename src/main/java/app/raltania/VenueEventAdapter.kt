/*
 * Turns one list that mixes section-header entries and event-item entries into a RecyclerView with
 * a header view type and an item view type. Three lists carry the data. allEvents is the untouched
 * source. displayedEvents is rebuilt from it by applyFilter for a dropdown choice: all, today,
 * tomorrow, the seven days from next Monday, next month, or a day picked in a calendar dialog.
 * visibleEvents is what the adapter counts and binds. The dropdown branches end by pointing
 * visibleEvents at displayedEvents and notifying the adapter passed in; the first all-events call
 * is the exception and keeps the initial list. The text Filter from getFilter searches a copy of
 * displayedEvents and replaces visibleEvents with its result.
 */
package app.raltania

import android.app.Activity
import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import app.binding.EventHeaderCardBinding
import app.binding.EventInfoCardBinding
import logging.Logger
import com.codetroopers.betterpickers.calendardatepicker.CalendarDatePickerDialogFragment
import com.codetroopers.betterpickers.calendardatepicker.MonthAdapter
import com.mitavik.android.client.adapter.eventrecycler.EventListItem
import com.mitavik.android.client.adapter.eventrecycler.EventListSectionHeader
import com.mitavik.parkcolumbus.R
import io.mitavik.api.shared.models.VenueEvent
import io.mitavik.utils.utils.DateFormats
import java.text.DateFormatSymbols
import java.time.ZonedDateTime
import java.time.temporal.ChronoUnit
import java.time.temporal.TemporalAdjusters
import java.util.Locale

/**
 * Takes the full mixed list of headers and items, a list of years used by the tomorrow and
 * next-month branches, and the listener handed to every item view holder.
 */
class VenueEventAdapter constructor(
    defaultRaltaNia: List<VenueEvent>,
    listOfVenueEventYears: List<Int>,
    private val clickListener: OnEventClickListener,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), Filterable {
    /**
     * Only ever read with addAll, so each dropdown choice starts again from every event rather
     * than from the previous filter's result.
     */
    private val allEvents: List<VenueEvent>
    private val logTag: String
    /**
     * Set only after the calendar dialog returns a date; the dialog's dismiss listener reads it to
     * decide whether to put the spinner back.
     */
    private var dateChosen = false
    private val datePickerTag = "fragment_date_picker_name"
    /**
     * True until the first filterAll call. That call fills displayedEvents without notifying,
     * because visibleEvents already holds allEvents from init.
     */
    private var isFirstLoad = true
    /**
     * Cleared and refilled in place by every branch. Since visibleEvents is usually this same list
     * object, its new contents reach the screen at the following notifyDataSetChanged.
     */
    private var displayedEvents: MutableList<VenueEvent> = ArrayList()
    /**
     * The only list that getItemCount, getItemViewType and onBindViewHolder read. After a text
     * search it is a separate list until the next dropdown branch reassigns it.
     */
    private var visibleEvents: List<VenueEvent>
    /**
     * Zero marks event items; onCreateViewHolder treats every other view type as a header.
     */
    private var itemViewType = 0

    /**
     * Last applied dropdown key. The keys double as spinner positions, since the date dialog's
     * dismiss listener passes this value to setSelection.
     */
    private var selectedFilter = 0
    private val headerViewType = 1
    /**
     * Keys zero to five are compared, one by one, with the key given to applyFilter.
     */
    private val filterAll = 0
    private val filterToday = 1
    private val filterTomorrow = 2
    private val filterThisWeek = 3
    private val filterNextMonth = 4
    private val filterPickDate = 5

    /**
     * Iterated as an outer loop in the tomorrow and next-month branches. When it is empty, those
     * loop bodies do not run.
     */
    private val years: List<Int>

    /**
     * One instance is shared by every item view holder made in onCreateViewHolder.
     */
    interface OnEventClickListener {
        fun onEventClick(event: VenueEvent)
    }

    init {
        this.allEvents = defaultRaltaNia
        // Tag passed to Logger in the filter branches when a header is met while counting items.
        logTag = VenueEventAdapter::class.java.canonicalName
        visibleEvents = allEvents
        this.years = listOfVenueEventYears
    }

    /**
     * Each call builds a new Filter bound to a snapshot of displayedEvents, so a search reflects
     * the dropdown result at the moment getFilter was called.
     */
    override fun getFilter(): Filter {
        // performFiltering runs on a worker thread while the dropdown filters change
        // displayedEvents in place, so it reads this copy, taken on the main thread, and only
        // publishResults changes visibleEvents.
        val dropdownEvents: List<VenueEvent> = ArrayList(displayedEvents)
        return object : Filter() {
            override fun performFiltering(charSequence: CharSequence): FilterResults {
                val search = charSequence.toString()
                val searchedEvents: List<VenueEvent>
                // An empty query restores the whole snapshot, headers included.
                if (search.isEmpty()) {
                    searchedEvents = dropdownEvents
                } else {
                    val filteredList: MutableList<VenueEvent> = ArrayList()
                    val searchedMonths: MutableList<VenueEvent> = ArrayList()
                    val headers: MutableList<VenueEvent?> = ArrayList()
                    val searchedList: MutableList<VenueEvent?> = ArrayList()
                    // Every non-header entry is cast to EventListItem, so the list must hold only
                    // these two kinds. Items with a null label never match. The test is a
                    // case-insensitive substring, so a query "jaz" matches a label "Jazz Night".
                    for (venueEvent in dropdownEvents) {
                        if (venueEvent is EventListSectionHeader) {
                            headers.add(venueEvent)
                        } else if ((venueEvent as EventListItem).label != null) {
                            if (venueEvent.label!!
                                    .lowercase(Locale.getDefault())
                                    .contains(search.lowercase(Locale.getDefault()))
                            ) {
                                // The duplicate check relies on the entries' equals, so an equal
                                // item appears once.
                                if (!searchedList.contains(venueEvent)) {
                                    searchedList.add(venueEvent)
                                }
                            }
                        }
                    }
                    // Builds searchedMonths in the list's header order, keeping only headers that
                    // have at least one matched item in the same month prefix and year. Item
                    // months are compared with equals, so they must be three-letter forms such as
                    // "Mar".
                    for (header in headers) {
                        for (event in searchedList) {
                            event as EventListItem
                            // Headers are matched to search results by the first three characters
                            // of the title and by year. A title shorter than three characters
                            // throws StringIndexOutOfBoundsException.
                            val headerText = (header as EventListSectionHeader).title!!.substring(0, 3)
                            if (event.month.equals(headerText, true) && event.year == header.year) {
                                if (!searchedMonths.contains(header)) {
                                    searchedMonths.add(header)
                                }
                            }
                        }
                    }
                    // Logic to ensure the event headings match up with the month
                    // they were initially placed under.
                    var searchedMonth = ""
                    // Starts true so that the first kept header is emitted. After that, a header
                    // is emitted only once some matched item has fallen outside the current month.
                    var addHeader = true
                    // Worked case: headers "January" and "February" of one year, with matches A in
                    // Jan and B in Feb. The first pass adds January and A, and B sets addHeader.
                    // The second pass adds February and then B, giving [January, A, February, B].
                    for (event in searchedMonths) {
                        if (addHeader) {
                            searchedMonth = (event as EventListSectionHeader).title!!.substring(0, 3)
                            filteredList.add(event)
                            addHeader = false
                        }
                        for (month in searchedList) {
                            // An item joins the current group only when its month equals
                            // searchedMonth, ignoring case, and its year equals the header now
                            // being visited.
                            if (!(month as EventListItem).month.equals(searchedMonth, true) || month.year != (event as EventListSectionHeader).year) {
                                addHeader = true
                                continue
                            }
                            filteredList.add(month)
                        }
                    }
                    // LinkedHashSet drops repeated entries but keeps the first position of each,
                    // so the header-then-items order survives.
                    val searchedSet: Set<VenueEvent> = LinkedHashSet(filteredList)
                    filteredList.clear()
                    filteredList.addAll(searchedSet)
                    searchedEvents = filteredList
                }
                val results = FilterResults()
                results.values = searchedEvents
                return results
            }

            override fun publishResults(charSequence: CharSequence, filterResults: FilterResults) {
                // The cast holds because both paths in performFiltering return an ArrayList: the
                // snapshot or filteredList.
                visibleEvents = filterResults.values as ArrayList<VenueEvent>
                notifyDataSetChanged()
            }
        }
    }

    override fun getItemCount(): Int {
        return visibleEvents.size
    }

    /**
     * Headers map to headerViewType and everything else to itemViewType, and onCreateViewHolder
     * chooses the binding from that value.
     */
    override fun getItemViewType(position: Int): Int {
        return when (visibleEvents[position]) {
            is EventListSectionHeader -> headerViewType
            else -> itemViewType
        }
    }

    /*
        Applies the filter for the given key. The pick-date key shows the calendar date picker,
        the other keys filter the list of venue events accordingly.
     */
    fun applyFilter(key: Int, venueEventAdapter: VenueEventAdapter, filterDropdownMenu: Spinner, filterDateTextView: TextView, context: Activity){
        // Each branch first shows the spinner again, since the pick-date listener hides it behind
        // the date text.
        if (key == filterAll) {
            filterDropdownMenu.visibility = View.VISIBLE
            selectedFilter = key
            dateChosen = false
            // On later calls the list is refilled in place and reassigned to visibleEvents, which
            // also undoes any text search shown before.
            if (isFirstLoad) {
                displayedEvents = ArrayList()
                displayedEvents.addAll(allEvents)
                isFirstLoad = false
            } else {
                displayedEvents.clear()
                displayedEvents.addAll(allEvents)
                visibleEvents = displayedEvents
                venueEventAdapter.notifyDataSetChanged()
            }
        } else if (key == filterToday) {
            // The list is rebuilt from the unfiltered events.
            filterDropdownMenu.visibility = View.VISIBLE
            selectedFilter = key
            dateChosen = false
            displayedEvents.clear()
            displayedEvents.addAll(allEvents)
            // The month text comes from the "MMM" pattern in the default locale. Headers must
            // contain it and items must contain it in their month field, both ignoring case.
            val today = ZonedDateTime.now()
            val month = DateFormats.getFormatter("MMM", Locale.getDefault()).format(today)
            // We only want the day of the month to filter with.
            val day = today.dayOfMonth
            val displayedIterator: MutableIterator<VenueEvent?> = displayedEvents.iterator()
            while (displayedIterator.hasNext()) {
                val venueEvent: VenueEvent? = displayedIterator.next()
                // The header test uses the month name and the current year.
                if (venueEvent is EventListSectionHeader) {
                    // A header survives only if its title contains today's month text and its year
                    // is the current year. Otherwise the iterator removes it from displayedEvents.
                    if (!venueEvent.title!!
                            .lowercase(Locale.getDefault())
                            .contains(month.lowercase(Locale.getDefault())) || venueEvent.year != today.year
                    ) {
                        displayedIterator.remove()
                    }
                } else {
                    // Items with a null label skip every test and stay in the list.
                    if ((venueEvent as EventListItem).label != null) {
                        if (venueEvent.month!!
                                .lowercase(Locale.getDefault())
                                .contains(month.lowercase(Locale.getDefault()))
                        ) {
                            // The day is compared as text, so an item's day must be written like
                            // dayOfMonth.toString(): day five matches "5" but not "05".
                            if (venueEvent.day == day.toString() && venueEvent.year == today.year) {
                            } else {
                                displayedIterator.remove()
                            }
                        } else {
                            displayedIterator.remove()
                        }
                    }
                }
            }
            // Clear the list when only headers remain.
            val headers: MutableList<VenueEvent?> = ArrayList()
            // Walks the list backwards and collects only non-header entries, despite the list's
            // name; headers are just logged.
            var i = displayedEvents.size - 1
            while (i >= 0) {
                if (displayedEvents[i] is EventListSectionHeader) {
                    Logger.log(logTag, "Header Value")
                } else {
                    headers.add(displayedEvents[i])
                }
                i--
            }
            // When no item matched, even the surviving month header is dropped, so the view shows
            // an empty list.
            if (headers.size == 0) {
                displayedEvents.clear()
            }
            visibleEvents = displayedEvents
            venueEventAdapter.notifyDataSetChanged()
        } else if (key == filterTomorrow) {
            // The list is rebuilt from the unfiltered events.
            filterDropdownMenu.visibility = View.VISIBLE
            selectedFilter = key
            dateChosen = false
            displayedEvents.clear()
            displayedEvents.addAll(allEvents)
            // Truncating to the start of today before adding a day gives tomorrow's date at
            // midnight. Its month and year can differ from today's at a month or year boundary.
            var tomorrow: ZonedDateTime = ZonedDateTime.now()
            tomorrow = tomorrow.truncatedTo(ChronoUnit.DAYS)
            tomorrow = tomorrow.plusDays(1)
            val tomorrowsMonth: String =
                DateFormats.getFormatter("MMM", Locale.getDefault()).format(tomorrow)
            // We only want the day of the month to filter with.
            val tomorrowsNumericDay: Int = tomorrow.dayOfMonth

            /*
            *  Go through the years of the events for this venue
            *  and filter events using that year as well as other
            *  parameters.
            * */
            val yearsList: List<Int> = years
            val displayedIterator: MutableIterator<VenueEvent?> = displayedEvents.iterator()
            // The checks inside use tomorrow's month, day and year. With an empty years list the
            // loop body never runs, nothing is removed, and every event stays.
            for (i in yearsList.indices) {
                val year = yearsList[i]
                while (displayedIterator.hasNext()) {
                    val venueEvent: VenueEvent? = displayedIterator.next()
                    if (venueEvent is EventListSectionHeader) {
                        val eventListSectionHeader: EventListSectionHeader =
                            venueEvent as EventListSectionHeader
                        // Headers and items are checked against tomorrow's year.
                        if (eventListSectionHeader.title!!
                                .lowercase(Locale.getDefault())
                                .contains(tomorrowsMonth.lowercase(Locale.getDefault()))
                            && eventListSectionHeader.year == tomorrow.year
                        ) {
                        } else {
                            displayedIterator.remove()
                        }
                    } else {
                        if ((venueEvent as EventListItem).label != null) {
                            if (venueEvent.month!!
                                    .lowercase(Locale.getDefault())
                                    .contains(tomorrowsMonth.lowercase(Locale.getDefault()))
                            ) {
                                // Same text rule for the day as in the today branch, with
                                // tomorrow's values.
                                if (venueEvent.day == tomorrowsNumericDay.toString() && venueEvent.year == tomorrow.year) {
                                } else {
                                    displayedIterator.remove()
                                }
                            } else {
                                displayedIterator.remove()
                            }
                        }
                    }
                }
            }
            // Clear the list when only headers remain.
            val headers: MutableList<VenueEvent?> = ArrayList()
            var i = displayedEvents.size - 1
            while (i >= 0) {
                if (displayedEvents[i] is EventListSectionHeader) {
                    Logger.log(logTag, "Header Value")
                } else {
                    headers.add(displayedEvents[i])
                }
                i--
            }
            if (headers.size == 0) {
                displayedEvents.clear()
            }
            visibleEvents = displayedEvents
            venueEventAdapter.notifyDataSetChanged()
        } else if (key == filterThisWeek) {
            // The list is rebuilt from the unfiltered events.
            filterDropdownMenu.visibility = View.VISIBLE
            selectedFilter = key
            dateChosen = false
            displayedEvents.clear()
            displayedEvents.addAll(allEvents)
            var thisWeekMonth: String
            var thisWeeksNumericDay: Int
            val currentDate: ZonedDateTime = ZonedDateTime.now()
            val truncatedDate: ZonedDateTime = currentDate.truncatedTo(ChronoUnit.DAYS)
            // dayOfWeek runs from one (Monday) to seven (Sunday), so playDay is 8 - dayOfWeek,
            // from one to seven. On a Wednesday (3) it is five days, landing on the next Monday;
            // on a Monday it is seven days, the Monday after.
            val dayOfWeek: Int = truncatedDate.dayOfWeek.value
            val playDay: Int = if (dayOfWeek >= 1) 8 - dayOfWeek else 1 - dayOfWeek
            val nextWeek: ZonedDateTime = truncatedDate.plusDays(playDay.toLong())
            val nextWeekDates: MutableList<ZonedDateTime> = ArrayList()

            // The seven dates of the week starting next Monday.
            for (i in 0..6) {
                val addDate: ZonedDateTime = nextWeek.plusDays(i.toLong())
                nextWeekDates.add(addDate)
            }
            val headers: MutableList<VenueEvent> = ArrayList()
            // The result list is built date by date, so items come out ordered by day within the
            // week, whatever their order in the source list.
            for (i in nextWeekDates.indices) {
                thisWeekMonth = DateFormats
                    .getFormatter("MMM", Locale.getDefault())
                    .format(nextWeekDates[i])
                // We only want the day of the month.
                thisWeeksNumericDay = nextWeekDates[i].dayOfMonth
                val displayedIterator: MutableIterator<VenueEvent> = displayedEvents.iterator()
                while (displayedIterator.hasNext()) {
                    val venueEvent: VenueEvent = displayedIterator.next()
                    // A header whose title contains that date's month text and whose year matches
                    // is added where it is met. When the week crosses into a new month, the new
                    // month's header is appended before that month's first item, if headers
                    // precede items in the source.
                    if (venueEvent is EventListSectionHeader) {
                        if (i == 0) {
                            if (venueEvent.title!!
                                    .lowercase(Locale.getDefault())
                                    .contains(
                                        thisWeekMonth.lowercase(
                                            Locale.getDefault()
                                        )
                                    ) && venueEvent.year == nextWeekDates[i].year
                            ) {
                                if (!headers.contains(venueEvent)) {
                                    headers.add(venueEvent)
                                }
                            }
                        } else {
                            if (venueEvent.title!!
                                    .lowercase(Locale.getDefault())
                                    .contains(
                                        thisWeekMonth.lowercase(
                                            Locale.getDefault()
                                        )
                                    ) && venueEvent.year == nextWeekDates[i].year
                            ) {
                                if (!headers.contains(venueEvent)) {
                                    headers.add(venueEvent)
                                }
                            }
                        }
                    } else {
                        // Items with a null label never reach the result list, so this branch
                        // drops them.
                        if ((venueEvent as EventListItem).label != null) {
                            if (venueEvent.month!!
                                    .lowercase(Locale.getDefault())
                                    .contains(thisWeekMonth.lowercase(Locale.getDefault()))
                            ) {
                                // On the seventh date, non-matching items are also removed from
                                // displayedEvents. By then the earlier dates have already been
                                // collected, so this only shrinks the source.
                                if (i == nextWeekDates.size - 1) {
                                    if (venueEvent.day == thisWeeksNumericDay.toString() && venueEvent.year == nextWeekDates[i].year) {
                                        headers.add(venueEvent)
                                    } else {
                                        // Remove events that do not fall within the week.
                                        displayedIterator.remove()
                                    }
                                } else {
                                    if (venueEvent.day == thisWeeksNumericDay.toString() && venueEvent.year == nextWeekDates[i].year) {
                                        headers.add(venueEvent)
                                    }
                                }
                            } else {
                                // An item from another month stays in the source and is only
                                // logged.
                                Logger.log(logTag, thisWeekMonth + " should not be added.")
                            }
                        }
                    }
                }
            }
            // If the last collected entry is a header with no items after it, it is removed.
            if (headers.size > 0) {
                if (headers[headers.size - 1] is EventListSectionHeader) {
                    headers.remove(headers[headers.size - 1])
                }
            }
            // The collected list replaces the source's contents; then the same item count as in
            // the other branches decides whether to clear it.
            displayedEvents.clear()
            displayedEvents.addAll(headers)
            val trailingHeaders: MutableList<VenueEvent?> = ArrayList()
            var i = displayedEvents.size - 1
            while (i >= 0) {
                if (displayedEvents[i] is EventListSectionHeader) {
                    Logger.log(logTag, "Header Value")
                } else {
                    trailingHeaders.add(displayedEvents[i])
                }
                i--
            }
            if (trailingHeaders.size == 0) {
                displayedEvents.clear()
            }
            visibleEvents = displayedEvents
            venueEventAdapter.notifyDataSetChanged()
        } else if (key == filterNextMonth) {
            // The list is rebuilt from the unfiltered events.
            filterDropdownMenu.visibility = View.VISIBLE
            selectedFilter = key
            dateChosen = false
            displayedEvents.clear()
            displayedEvents.addAll(allEvents)
            val currentDate: ZonedDateTime = ZonedDateTime.now()
            // Moving to the first of the current month before adding a month avoids day overflow.
            // From the 31st, adding one month straight away would clamp to the next month's last
            // day.
            var nextMonth: ZonedDateTime =
                currentDate.with(TemporalAdjusters.firstDayOfMonth()).truncatedTo(ChronoUnit.DAYS)
            nextMonth = nextMonth.plusMonths(1)
            nextMonth = nextMonth.withDayOfMonth(1)
            val everyDate: MutableList<ZonedDateTime> = ArrayList()
            val firstOfTheFollowingMonth: ZonedDateTime = nextMonth.plusMonths(1)

            // Every date of next month.
            while (nextMonth.isBefore(firstOfTheFollowingMonth)) {
                // Collects 28 to 31 dates, one for each day of next month, each at midnight.
                everyDate.add(nextMonth)
                nextMonth = nextMonth.plusDays(1)
            }
            val headers: MutableList<VenueEvent> = ArrayList()
            var nextMonthName: String
            var nextMonthNumericDay: Int
            // Items are appended in date order, so the result is sorted by day across the month.
            for (i in everyDate.indices) {
                nextMonthName =
                    DateFormats.getFormatter("MMM", Locale.getDefault()).format(everyDate[i])
                // We only want the day of the month to filter with.
                nextMonthNumericDay = everyDate[i].dayOfMonth
                val nextMonthIterator: MutableIterator<VenueEvent> = displayedEvents.iterator()
                val yearsList: List<Int> = years
                for (k in yearsList.indices) {
                    val year = yearsList[k]
                    while (nextMonthIterator.hasNext()) {
                        val venueEvent: VenueEvent = nextMonthIterator.next()
                        if (venueEvent is EventListSectionHeader) {
                            // The pass for the first day keeps and collects headers for next month
                            // and removes all others. Later passes only remove headers that do not
                            // match, so each kept header is collected once.
                            if (i == 0) {
                                if (venueEvent.title!!
                                        .lowercase(Locale.getDefault())
                                        .contains(
                                            nextMonthName.lowercase(
                                                Locale.getDefault()
                                            )
                                        ) && venueEvent.year == everyDate[i].year
                                ) {
                                    headers.add(venueEvent)
                                } else {
                                    nextMonthIterator.remove()
                                }
                            } else {
                                if (venueEvent.title!!
                                        .lowercase(Locale.getDefault())
                                        .contains(
                                            nextMonthName.lowercase(
                                                Locale.getDefault()
                                            )
                                        ) && venueEvent.year == everyDate[i].year
                                ) {
                                } else nextMonthIterator.remove()
                            }
                        } else {
                            // Items outside next month or its year are removed during the first
                            // pass, so later passes scan a shorter list. Items with a null label
                            // stay in the source but never enter the result.
                            if ((venueEvent as EventListItem).label != null) {
                                if (venueEvent.month!!
                                        .lowercase(Locale.getDefault())
                                        .contains(
                                            nextMonthName.lowercase(
                                                Locale.getDefault()
                                            )
                                        ) && venueEvent.year == everyDate[i].year
                                ) {
                                    // On the month's last date, items whose day does not match are
                                    // removed as well; earlier dates have already been collected
                                    // by then.
                                    if (i == everyDate.size - 1) {
                                        if (venueEvent.day == nextMonthNumericDay.toString()) {
                                            headers.add(venueEvent)
                                        } else {
                                            nextMonthIterator.remove()
                                        }
                                    } else {
                                        if (venueEvent.day == nextMonthNumericDay.toString()) {
                                            headers.add(venueEvent)
                                        }
                                    }
                                } else {
                                    // Remove events of another month or year.
                                    nextMonthIterator.remove()
                                }
                            }
                        }
                    }
                }
            }
            // With an empty years list nothing was collected, so the list ends empty after the
            // item check.
            displayedEvents.clear()
            displayedEvents.addAll(headers)
            val trailingHeaders: MutableList<VenueEvent?> = ArrayList()
            var i = displayedEvents.size - 1
            while (i >= 0) {
                if (displayedEvents[i] is EventListSectionHeader) {
                    Logger.log(logTag, "Header Value")
                } else {
                    trailingHeaders.add(displayedEvents[i])
                }
                i--
            }
            if (trailingHeaders.size == 0) {
                displayedEvents.clear()
            }
            visibleEvents = displayedEvents
            venueEventAdapter.notifyDataSetChanged()
        } else if (key == filterPickDate) {
            // dateChosen is reset so that dismissing the dialog without a choice restores the
            // spinner.
            filterDropdownMenu.visibility = View.VISIBLE
            dateChosen = false
            val today = ZonedDateTime.now()
            // Months are passed zero-based, matching the month + 1 used for display. The picker
            // allows days from today to three years ahead.
            val minDate = MonthAdapter.CalendarDay(today.year, today.monthValue - 1, today.dayOfMonth)
            val maxDate = MonthAdapter.CalendarDay(today.year + 3, today.monthValue - 1, today.dayOfMonth)
            val calendarDatePickerDialogFragment = CalendarDatePickerDialogFragment()
                .setDateRange(minDate, maxDate)
                .setOnDateSetListener { datePickerDialogFragment: CalendarDatePickerDialogFragment, year: Int, month: Int, dayOfMonth: Int ->
                    displayedEvents.clear()
                    // The list is refilled only once a date is set. Cancelling leaves the previous
                    // filter's list as it was.
                    displayedEvents.addAll(allEvents)

                    dateChosen = true
                    // Resets to the all key, so a later dismiss without a choice returns the
                    // spinner to position zero.
                    selectedFilter = 0
                    filterDropdownMenu.visibility = View.GONE
                    // The zero-based month is shown one-based as M/D/YYYY: month 2, day 7 reads
                    // "3/7/" followed by the year.
                    filterDateTextView.text = "${month + 1}/$dayOfMonth/$year"
                    filterDateTextView.visibility = View.VISIBLE
                    filterDateTextView.isClickable = true
                    // Tapping the date text opens the spinner's dropdown and swaps the text for
                    // the spinner again.
                    filterDateTextView.setOnClickListener { v: View? ->
                        filterDropdownMenu.performClick()
                        filterDateTextView.visibility = View.INVISIBLE
                        filterDropdownMenu.visibility = View.VISIBLE
                    }
                    var strMonthName = ""
                    val venueEventIterator = displayedEvents.iterator()
                    // Ensuring that not only the month is selected, but that the correct day is selected
                    // from that month as well.
                    val months: Array<String> = DateFormatSymbols().months
                    // Full month name from DateFormatSymbols in the default locale, indexed
                    // zero-based as the picker's month is.
                    strMonthName = months[month]

                    while (venueEventIterator.hasNext()) {
                        val venueEvent: VenueEvent = venueEventIterator.next()
                        if (venueEvent is EventListSectionHeader) {
                            var stringMonthName = strMonthName
                            // A header stays only if its title contains the full month name and
                            // its year is the picked year.
                            if (!venueEvent.title!!
                                    .lowercase(Locale.getDefault())
                                    .contains(stringMonthName.lowercase(Locale.getDefault())) || venueEvent.year != year
                            ) {
                                venueEventIterator.remove()
                            }
                        } else {
                            if ((venueEvent as EventListItem).label != null) {
                                var stringMonthName = strMonthName
                                // Containment runs the other way here, so an abbreviated item
                                // month such as "Mar" matches the full name "March". Day and year
                                // must then match exactly, with the day compared as text.
                                if (stringMonthName.lowercase(Locale.getDefault())
                                        .contains(venueEvent.month!!.lowercase(Locale.getDefault()))
                                ) {
                                    if (venueEvent.day == dayOfMonth.toString() && venueEvent.year == year) {
                                    } else {
                                        venueEventIterator.remove()
                                    }
                                } else {
                                    venueEventIterator.remove()
                                }
                            }
                        }
                    }
                    // Keep the events of the selected year and drop headers whose year differs
                    // from the entry below them.
                    val trailingHeaders: MutableList<VenueEvent> = ArrayList()
                    // The backward pass records the year of the entry below each header. It
                    // removes a header whose year differs and counts only items of the picked year
                    // toward keeping the list.
                    var previousYear = 0
                    for (i in displayedEvents.size - 1 downTo 0) {
                        if (displayedEvents[i] is EventListSectionHeader) {
                            if (previousYear > 0) {
                                if (previousYear != (displayedEvents[i] as EventListSectionHeader).year) {
                                    displayedEvents.remove(displayedEvents[i])
                                }
                                previousYear = (displayedEvents[i] as EventListSectionHeader).year
                            }
                        } else {
                            // Only items of the picked year remain, and they count towards keeping
                            // the list.
                            if (year == (displayedEvents[i] as EventListItem).year) {
                                trailingHeaders.add(displayedEvents[i])
                            }
                            previousYear = (displayedEvents[i] as EventListItem).year
                        }
                    }
                    // A header left at the end with no items under it is removed.
                    if (displayedEvents.size > 0) {
                        if (displayedEvents[displayedEvents.size - 1] is EventListSectionHeader) {
                            displayedEvents.remove(displayedEvents[displayedEvents.size - 1])
                        }
                    }
                    // If no item of the picked year remains, the whole list is cleared.
                    if (trailingHeaders.size == 0) {
                        displayedEvents.clear()
                    }
                    visibleEvents = displayedEvents
                    venueEventAdapter.notifyDataSetChanged()
                }
                .setThemeCustom(R.style.MyCustomBetterPickersDialogs)
            // When the dialog closes without a date, the spinner goes back to the last applied
            // filter's position.
            calendarDatePickerDialogFragment.setOnDismissListener { dialog: DialogInterface ->
                if (!dateChosen) {
                    filterDropdownMenu.setSelection(selectedFilter)
                }
            }
            // context must be an AppCompatActivity, or the cast throws ClassCastException; the tag
            // names the dialog fragment in the support fragment manager.
            calendarDatePickerDialogFragment.show(
                (context as AppCompatActivity).supportFragmentManager,
                datePickerTag,
            )
        }
    }

    /*
        Binds the entry at the given position to either the section header view holder
        or the event item view holder.
     */
    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
    ) {
        // The holder's class follows from getItemViewType through onCreateViewHolder, so the
        // header cast holds for header holders.
        if (holder is SectionHeaderViewHolder) {
            val headerHolder = holder
            headerHolder.bind(visibleEvents[position] as EventListSectionHeader)
        } else if (holder is EventItemViewHolder) {
            val itemHolder = holder
            itemHolder.bind(visibleEvents[position])
        }
    }

    /*
        Creates an event item view holder for the item view type, otherwise a section
        header view holder.
     */
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): RecyclerView.ViewHolder {
        // Only view type zero gets an item card wired to the click listener; any other value
        // inflates a header card.
        return if (viewType == itemViewType) {
            val eventInfoCardBinding = EventInfoCardBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false,
            )
            EventItemViewHolder(eventInfoCardBinding, clickListener)
        } else {
            val eventHeaderCardBinding =
                EventHeaderCardBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            SectionHeaderViewHolder(eventHeaderCardBinding)
        }
    }
}
