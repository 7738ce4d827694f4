/*
 * Fills a lazy column with three result sections in a fixed order: venues, then events, then
 * locations. Each section adds a header item, then either one no-results item or one row per
 * filtered result. It then adds a view-all item only when the full result list in the view state
 * holds more entries than the filtered list. The filtered lists come from Compose State values
 * read while the column content is built, and each selection callback is handed to the rows of its
 * own section.
 */
package io.mitavik.reservations.search

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.State
import search2.PlaceItem
import search2.PlaceItem.EventItem

/**
 * venueDirty reaches only the venues view-all item.
 */
internal class SearchResultsListContent(private val state: SearchReservationsViewState, private val fragment: SearchReservationsFragment, private val filteredVenueResults: State<List<PlaceItem>>, private val selectVenueSearchResultAction: (PlaceItem) -> Unit, private val viewAllVenuesResultsAction: () -> Unit, private val venueDirty: Int, private val filteredEventsResults: State<List<EventItem>>, private val selectEventSearchResultAction: (PlaceItem) -> Unit, private val viewAllEventsResultsAction: () -> Unit, private val eventDirty: Int, private val filteredLocationResults: State<List<PlaceItem>>, private val selectLocationSearchResultAction: (PlaceItem) -> Unit, private val viewAllLocationsResultsAction: () -> Unit):Function1<LazyListScope, Unit> {
    public override fun invoke(lazyColumn: LazyListScope) {
        lazyColumn.item(content = {
            renderReserveVenuesHeader(fragment)
        })
        if (filteredVenueResults.value.isEmpty()) {
            lazyColumn.item(content = {
                NoVenueResultsItem()
            })
        } else {
            // Reading the value once means the row count and every row lookup use the same list.
            val list: List<PlaceItem> = filteredVenueResults.value
            // A null key makes Compose key these rows by their position.
            lazyColumn.items(
                list.size,
                null,
                VenueContentType(VenueItemKey, list)
            ) { index ->
                VenueItemContent(list, selectVenueSearchResultAction).invoke(this, index)
            }
        }
        // "View all" shows only when some venue results were filtered out
        if (state.searchVenuesResults.size > filteredVenueResults.value.size) {
            lazyColumn.item(content = {
                renderViewAllVenuesButton(viewAllVenuesResultsAction, venueDirty, fragment)
            })
        }
        lazyColumn.item(content = {
            renderReserveEventsHeader(fragment)
        })
        // An empty filtered list gives one placeholder item, never zero items.
        if (filteredEventsResults.value.isEmpty()) {
            lazyColumn.item(content = {
                NoEventResultsItem()
            })
        } else {
            val list: List<EventItem> = filteredEventsResults.value
            // EventContentType with EventItemKey yields null for every index, so all event rows
            // share one content type.
            lazyColumn.items(
                list.size,
                null,
                EventContentType(EventItemKey, list)
            ) { index ->
                EventItemContent(list, selectEventSearchResultAction).invoke(this, index)
            }
        }
        // For example, 8 event results filtered down to 3 add the view-all row, while 3 and 3 add
        // none.
        if (state.searchEventsResults.size > filteredEventsResults.value.size) {
            lazyColumn.item(content = {
                ViewAllEventsResultsRow(viewAllEventsResultsAction, fragment)
            })
        }
        lazyColumn.item(content = {
            ReserveLocationsTitle(fragment)
        })
        if (filteredLocationResults.value.isEmpty()) {
            lazyColumn.item(content = {
                NoLocationResultsItem()
            })
        } else {
            val list: List<PlaceItem> = filteredLocationResults.value
            lazyColumn.items(
                list.size,
                null,
                LocationContentType(LocationItemKey, list)
            ) { index ->
                LocationItemContent(list, selectLocationSearchResultAction).invoke(this, index)
            }
        }
        if (state.searchLocationsResults.size > filteredLocationResults.value.size) {
            lazyColumn.item(content = {
                ViewAllLocationsResultsRow(viewAllLocationsResultsAction, fragment)
            })
        }
    }
}
