/*
 * Adds a full-width, centred row to a lazy list that shows the view_all_results label. Tapping the
 * row calls the caller's locations action with no arguments.
 */
package io.mitavik.reservations.search

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.fragment.app.Fragment

import io.mitavik.R
import io.mitavik.core.theme.AppTheme
import io.mitavik.reservations.search.components.viewAllResultsTitle

@Composable
fun LazyItemScope.ViewAllLocationsResultsRow(
    viewAllLocationsResultsAction: () -> Unit,
    fragment: Fragment,
) {
    // Padding comes before clickable, so the vertical spacing sits outside the tap area and only
    // the inner row responds to clicks.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = AppTheme.dims.spacing())
            .clickable(enabled = true) { viewAllLocationsResultsAction() },
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.Top,
    ) {
        // The label is the same as in the events row, so the callback alone tells the two rows
        // apart.
        viewAllResultsTitle(fragment.resources.getString(R.string.view_all_results))
    }
}
