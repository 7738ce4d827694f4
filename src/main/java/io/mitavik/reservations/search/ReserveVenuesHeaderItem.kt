/*
 * Renders the reserve-venues section title for a lazy list, using the same title component as the
 * events header.
 */
package io.mitavik.reservations.search

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import io.mitavik.reservations.R
import io.mitavik.reservations.search.components.searchViewTitle

internal class ReserveVenuesHeaderItem(
    private val fragment: SearchReservationsFragment,
) {

    @Composable
    fun renderReserveVenuesHeader(item: LazyItemScope) {
        // The label is resolved from the fragment's resources at composition time and then handed
        // to the title component.
        val reserveVenuesLabel = fragment.resources.getString(R.string.reserve_venues)
        searchViewTitle(title = reserveVenuesLabel)
    }
}
