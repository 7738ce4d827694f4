/*
 * Renders the reserve-events section title for a lazy list, taking the text from the fragment's
 * resources.
 */
package io.mitavik.reservations.search

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import io.mitavik.reservations.R
import io.mitavik.reservations.search.components.searchViewTitle

internal class ReserveEventsHeaderItem(
    private val fragment: SearchReservationsFragment,
) {

    @Composable
    fun renderReserveEventsHeader(item: LazyItemScope) {
        // The string is looked up on each composition, so it follows the fragment's current
        // resource configuration.
        searchViewTitle(title = fragment.resources.getString(R.string.reserve_events))
    }
}
