/*
 * Adds a list item that shows the reserve_locations string as the search view title.
 */
package io.mitavik.reservations.search

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.fragment.app.Fragment

import io.mitavik.R
import io.mitavik.reservations.search.components.searchViewTitle

@Composable
fun LazyItemScope.ReserveLocationsTitle(fragment: Fragment) {
    // The string is read from the fragment's resources each time this body runs.
    val searchTitle = fragment.resources.getString(R.string.reserve_locations)
    searchViewTitle(title = searchTitle)
}
