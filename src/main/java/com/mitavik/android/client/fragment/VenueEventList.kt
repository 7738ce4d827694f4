/*
 * Shows a venue's events in a RecyclerView grouped under month headers, with a search box and a
 * date spinner that both narrow the list through the event adapter. When the view is created, the
 * fragment picks a time zone and prunes the events held in parkViewModel in place. It then sorts
 * them by their startAt text, converts their times to that zone and turns them into header and
 * item rows. venueZoneId must be set before updateEventList runs, since every row's times are
 * converted with it. Tapping an event logs analytics, stores the event in parkViewModel and
 * navigates to the venue map.
 */
package com.mitavik.android.client.fragment

import app.analytics.events2.VenueDetailSelectDatesButtonEvent
import app.analytics.events2.VenueDetailSelectEventEvent
import app.analytics.events2.VenueDetailSelectSearchEventsEvent
import android.app.SearchManager
import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.core.content.ContextCompat
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.mitavik.android.client.ClientNavDirections
import com.mitavik.android.client.adapter.eventrecycler.EventListItem
import com.mitavik.android.client.adapter.eventrecycler.EventListSectionHeader
import com.mitavik.parkcolumbus.R
import app.binding.VenueEventListBinding
import io.mitavik.api.shared.models.VenueEvent
import io.mitavik.utils.extensions.viewLifecycle
import io.mitavik.utils.utils.DateFormats
import parking.ParkingSession
import app.raltania.VenueEventAdapter
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.format.DateTimeParseException
import java.util.ArrayList
import java.util.HashSet
import java.util.Locale

/**
 * Displays the list of events for a specific parking venue
 *
 * @property adapter the adapter for the recycler view
 * @property venueEvents list of events from API
 * @property venueZoneId time zone used to display event times
 * @property data source of the venue time zone id
 */
class VenueEventList : AppBaseFragment() {

    /**
     * Null until updateEventList builds it; the search and spinner callbacks reach it with safe
     * calls, so they do nothing before then.
     */
    private var adapter: VenueEventAdapter? = null
    /**
     * Holds the filtered events only when parkViewModel has detail data; otherwise it stays null.
     */
    private var venueEvents: List<VenueEvent>? = null
    /**
     * Set in onViewCreated on both branches before updateEventList reads it; reading it earlier
     * would throw UninitializedPropertyAccessException.
     */
    private lateinit var venueZoneId: ZoneId
    var binding: VenueEventListBinding by viewLifecycle()
    /**
     * Only getScreenSize() is read from ParkingSession, and its text is used as a zone id.
     */
    private val data = ParkingSession

    /**
     * Removes closed and archived events, events that are not on sale right now
     * and events whose name marks them as package only or closed
     *
     * @param events list of [VenueEvent]
     */
    private fun filterEvents(events: MutableList<VenueEvent>): List<VenueEvent> {
        // This first pass drops events by workflow state, using the iterator's remove so the list
        // can shrink without skipping elements. The list passed in is changed in place.
        val eventIt = events.listIterator()
        while (eventIt.hasNext()) {
            val event = eventIt.next()
            if ("archived" == event.workflowState ||
                "closed" == event.workflowState
            ) {
                eventIt.remove()
            }
        }

        // A single "now" is taken for the whole pass, so every event is compared against the same
        // instant.
        val currentDate = ZonedDateTime.now()
        // This value is reset to the current time before each parse, so an unparseable
        // stopSellingAt or startSellingAt keeps the event on sale.
        var parkingStartAt: ZonedDateTime = currentDate
        var stopSellingAt: String?
        var StartAtString: String?
        val formatter = DateFormats.getFormatter("yyyy/MM/dd HH:mm:ss Z", Locale.US)

        var isAfter: Boolean
        var isBefore: Boolean
        // Walks backwards so that removeAt(i) only shifts elements that have already been checked.
        for (i in events.size - 1 downTo 0) {
            val event = events[i]
            stopSellingAt = event.stopSellingAt
            var isBlockedForSale = false
            parkingStartAt = currentDate
            try {
                parkingStartAt = ZonedDateTime.parse(stopSellingAt, formatter)
            } catch (e: DateTimeParseException) {
                // Keep the current time
            }

            // Example: with stopSellingAt "2024/05/01 18:00:00 -0400" and now later than that
            // instant, the event is blocked and the start-selling check is skipped. Both checks
            // are strict, so a time equal to now keeps the event.
            isAfter = currentDate.isAfter(parkingStartAt)
            if (isAfter) {
                isBlockedForSale = true
            }

            if (!isBlockedForSale) {
                // !isAfter
                StartAtString = event.startSellingAt
                parkingStartAt = currentDate
                try {
                    // This overwrites the stop-selling time parsed above. If startSellingAt fails
                    // to parse, the current time is used instead, and the event stays on sale.
                    parkingStartAt = ZonedDateTime.parse(StartAtString, formatter)
                } catch (e: DateTimeParseException) {
                    // Keep the current time
                }

                // An event whose selling window has not opened yet is removed as well.
                isBefore = currentDate.isBefore(parkingStartAt)
                if (isBefore) {
                    isBlockedForSale = true
                }
            }

            if (isBlockedForSale.not()) {
                val name = event.name
                // The match is case-sensitive, so "Package Only" would not be caught.
                if (name != null &&
                    (name.contains("PACKAGE ONLY") || name.contains("Event is CLOSED"))
                ) {
                    isBlockedForSale = true
                }
            }

            if (isBlockedForSale) {
                events.removeAt(i)
            }
        }

        // Returns the same list object that was passed in, now without the blocked events.
        return events
    }

    /**
     * Searching through event list, as text in search bar changes
     */
    private fun setUpSearch() {
        val searchView = binding.searchView
        searchView.queryHint = resources.getString(R.string.search_events_hint_text)
        searchView.setIconifiedByDefault(false)
        val searchManager = requireContext().getSystemService(Context.SEARCH_SERVICE) as SearchManager
        // Ties the search view to the activity's searchable configuration from the system
        // SearchManager.
        searchView.setSearchableInfo(searchManager.getSearchableInfo(requireActivity().componentName))
        // Moves the magnifier icon to the start edge, centres it vertically and clears its
        // padding.
        val icon = searchView.findViewById<ImageView>(androidx.appcompat.R.id.search_mag_icon)
        val params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        params.gravity = Gravity.START or Gravity.CENTER_VERTICAL
        icon.setPadding(0, 0, 0, 0)
        icon.layoutParams = params
        // Logs an analytics event each time the query field gains focus, not once per search.
        searchView.setOnQueryTextFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                analyticsLogger.logEvent(VenueDetailSelectSearchEventsEvent())
            }
        }

        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            // Returning false lets the SearchView carry out its default submit action; the list
            // itself is filtered on every text change instead.
            override fun onQueryTextSubmit(query: String): Boolean {
                return false
            }

            override fun onQueryTextChange(newText: String): Boolean {
                // An empty query is passed to the filter as well, so clearing the search box
                // resets it.
                if (newText.isNotEmpty()) { // Perform search
                    adapter?.let {
                        it.filter?.filter(newText)
                    }
                } else {
                    adapter?.filter?.filter(newText)
                }
                return true
            }
        })
    }

    /**
     * Instantiates the filter by date spinner element
     */
    private fun setUpFilterByDate() {
        // This local adapter supplies the spinner entries and shadows the field, hence the
        // this@VenueEventList qualifier below.
        val adapter = ArrayAdapter.createFromResource(
            requireContext(),
            R.array.event_filter_values, R.layout.event_list_spinner_item
        )
        adapter.setDropDownViewResource(R.layout.events_list_spinner_dropdown_item)
        binding.spinner.adapter = adapter
        binding.spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            // Starts false so that the first selection callback, which the spinner delivers for
            // its initial item, is not logged as a user choice.
            private var hasBeenSelected = false

            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // Datepicker
                this@VenueEventList.adapter?.let {
                    // Date filtering is delegated to the event adapter, which is given the
                    // position, itself, the spinner, the date view and the activity.
                    it.applyFilter(position, it, binding.spinner, binding.date, requireActivity())
                }

                if (hasBeenSelected) {
                    analyticsLogger.logEvent(VenueDetailSelectDatesButtonEvent())
                }
                hasBeenSelected = true
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
                // Do nothing
            }
        }
    }

    /**
     * Updates list on the screen
     *
     * @param eventsList list of event data to display on screen
     */
    private fun updateEventList(eventsList: List<VenueEvent>?) {
        val list = ArrayList<VenueEvent>()
        val yearList = ArrayList<Int>()
        val layoutManager = LinearLayoutManager(context)
        layoutManager.orientation = RecyclerView.VERTICAL

        binding.venueEventList.layoutManager = layoutManager
        if (eventsList?.isNotEmpty() == true) {
            // The cast expects a mutable list; sorting reorders that list in place before it is
            // copied into list.
            list.addAll(sortEventsByDate(eventsList as MutableList<VenueEvent>))

            val rows = ArrayList<VenueEvent>()
            // startAt lives outside the loop, so an event whose startAt fails to parse reuses the
            // previous event's date, or now for the first event, and lands under that month's
            // header.
            var startAt: ZonedDateTime = ZonedDateTime.now()
            var parkingStartAt = ZonedDateTime.now()
            var parkingStopAt = ZonedDateTime.now()
            val formatter = DateFormats.getFormatter(
                "yyyy/MM/dd HH:mm:ss Z",
                Locale.US
            )
            var itemMonth: String
            var currentMonth = ""
            var itemYear: Int

            for (i in 0 until list.size) {
                // Parking times are reset to now for every event. If only parkingStopAt fails,
                // parkingStartAt keeps its parsed value and only the stop time falls back to now.
                parkingStartAt = ZonedDateTime.now()
                parkingStopAt = ZonedDateTime.now()
                try {
                    startAt = ZonedDateTime.parse(list[i].startAt, formatter)
                    startAt = startAt.withZoneSameInstant(venueZoneId)

                    try {
                        parkingStartAt = ZonedDateTime.parse(list[i].parkingStartAt, formatter)
                        parkingStartAt = parkingStartAt.withZoneSameInstant(venueZoneId)
                        parkingStopAt = ZonedDateTime.parse(list[i].parkingStopAt, formatter)
                        parkingStopAt = parkingStopAt.withZoneSameInstant(venueZoneId)
                    } catch (e: DateTimeParseException) {
                        // Keep the current time
                    }
                } catch (e: DateTimeParseException) {
                    // Could not be parsed. Keep the previous date
                }

                itemMonth = DateFormats.getFormatter("MMM", Locale.getDefault()).format(startAt)
                itemYear = startAt.year
                // A header is added whenever the month name differs from the previous row's. Since
                // the list is sorted, events on Mar 3, Mar 20 and Apr 1 give a Mar header, item,
                // item, an Apr header, item.
                if (!itemMonth.equals(currentMonth, ignoreCase = true)) {
                    val header = EventListSectionHeader()
                    header.title = "$itemMonth $itemYear"
                    header.year = itemYear
                    rows.add(header)
                    currentMonth = itemMonth
                }

                val item = EventListItem()
                item.venueId = list[i].venueId
                item.month = DateFormats.getFormatter("MMM", Locale.getDefault()).format(startAt)
                item.day = startAt.dayOfMonth.toString()
                item.weekDay = DateFormats.getFormatter("E", Locale.getDefault()).format(startAt)
                item.year = itemYear
                // The same text is stored as both eventTime and startAt.
                val timeString = DateFormats.getFormatter("h:mm a", Locale.getDefault()).format(startAt)
                item.eventTime = timeString
                item.label = list[i].name
                item.name = list[i].name
                item.startAt = timeString
                val parkingDateFormat =
                    DateFormats.getZonedFormatter("E MMM dd HH:mm:ss zzz yyyy", Locale.US, startAt.zone)
                item.parkingStartAt = parkingDateFormat.format(parkingStartAt)
                item.parkingStopAt = parkingDateFormat.format(parkingStopAt)
                item.id = list[i].id
                // Stays empty unless both the event type and its name are present.
                item.type = ""
                val eventType = list[i].eventType
                val eventTypeName = list[i].eventType?.name
                if (eventType != null && eventTypeName != null) {
                    item.type = eventTypeName
                }
                yearList.add(itemYear)
                rows.add(item)
            }

            // Removes duplicate years; the resulting order follows the HashSet, not the event
            // order.
            val hsYear = HashSet(yearList)
            yearList.clear()
            yearList.addAll(hsYear)
            adapter = VenueEventAdapter(
                rows, yearList,
                object : VenueEventAdapter.OnEventClickListener {
                    override fun onEventClick(venue: VenueEvent) {
                        if (venue != null) {
                            analyticsLogger.logEvent(VenueDetailSelectEventEvent())
                            goToVenueMap(venue)
                        }
                    }
                }
            )
            // Tells RecyclerView that its own size does not depend on the adapter's contents.
            binding.venueEventList.setHasFixedSize(true)
            binding.venueEventList.setEmptyView(binding.emptyEventList)
            binding.venueEventList.adapter = adapter

            // The search box is configured only when there are events, while the spinner is set up
            // in both branches.
            setUpSearch()
            setUpFilterByDate()
        } else { // No events to show
            // An adapter with no rows is still attached here, so the spinner's callback reaches an
            // adapter in this branch too.
            setNoResultsFoundMessage()
            binding.venueEventList.setEmptyView(binding.emptyEventList)
            val rows = ArrayList<VenueEvent>()
            adapter = VenueEventAdapter(
                rows, yearList,
                object : VenueEventAdapter.OnEventClickListener {
                    override fun onEventClick(venue: VenueEvent) {
                        if (venue != null) {
                            analyticsLogger.logEvent(VenueDetailSelectEventEvent())
                            goToVenueMap(venue)
                        }
                    }
                }
            )
            binding.venueEventList.adapter = adapter
            setUpFilterByDate()
        }
    }

    /**
     * Go to venue event map
     *
     * @param venueEvent [VenueEvent]
     */
    fun goToVenueMap(venueEvent: VenueEvent) {
        // The event is handed over through parkViewModel and set before navigating; the navigation
        // action itself gets only the two 0 arguments.
        parkViewModel.venueEvent = venueEvent
        findNavController().navigate(
            ClientNavDirections.venueMapFragmentAction(
                0, 0
            )
        )
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflated without a parent; the binding is stored through the viewLifecycle delegate.
        binding = VenueEventListBinding.inflate(inflater)
        return binding.root
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Sets the soft input mode on the whole activity window, keeping the keyboard hidden when
        // the window gains focus even though the search view starts expanded.
        requireActivity().window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        if (parkViewModel.venueDetailResponse != null) {
            // Uses the text from data.getScreenSize() as a zone id when it is present, else the
            // device zone. ZoneId.of throws DateTimeException for text that is not a valid zone
            // id.
            val localZoneId: ZoneId = if (data.getScreenSize() == null) {
                ZoneId.systemDefault()
            } else {
                ZoneId.of(data.getScreenSize())
            }
            venueZoneId = localZoneId
            // filterEvents edits venueDetailResponse's events list in place, so the removed events
            // are gone from parkViewModel too.
            val events = filterEvents(parkViewModel.venueDetailResponse!!.events)
            venueEvents = events
        } else {
            // Without detail data, venueEvents stays null and the empty-list branch is shown.
            venueZoneId = ZoneId.systemDefault()
        }

        // Runs only after venueZoneId has been set on either branch, which the row conversion
        // requires.
        updateEventList(venueEvents)
    }

    /**
     * Sets the message shown when there are no events.
     */
    private fun setNoResultsFoundMessage() {
        // Builds the message from three string resources: a grey opening, a bold middle and a grey
        // ending.
        val message = SpannableStringBuilder()
        val text1 = getString(R.string.no_events_begin)
        var s = SpannableString(text1)
        s.setSpan(ForegroundColorSpan(ContextCompat.getColor(requireContext(), R.color.grey)), 0, text1.length, 0)
        message.append(s)
        val text2 = getString(R.string.no_results_park)
        s = SpannableString(text2)
        s.setSpan(StyleSpan(Typeface.BOLD), 0, text2.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        message.append(s)
        val text3 = getString(R.string.event_reservation_no_results_end)
        s = SpannableString(text3)
        s.setSpan(ForegroundColorSpan(ContextCompat.getColor(requireContext(), R.color.grey)), 0, text3.length, 0)
        message.append(s)

        // BufferType.SPANNABLE keeps the colour and bold spans on the displayed text.
        binding.messageText.setText(message, TextView.BufferType.SPANNABLE)
    }

    /**
     * Sorts the event list by start date, earliest first
     *
     * @param events [VenueEvent] all event information
     */
    private fun sortEventsByDate(events: MutableList<VenueEvent>): List<VenueEvent> {
        // Compares the raw startAt strings, so the order is text order. For the "yyyy/MM/dd
        // HH:mm:ss Z" form parsed elsewhere, this matches time order when offsets are equal. The
        // list passed in is sorted in place and returned.
        events.sortWith(Comparator { rhs, lhs -> rhs.startAt?.compareTo(lhs.startAt!!)!! })
        return events
    }
}
