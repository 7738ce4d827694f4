/*
 * Renders a full-width row in a lazy list that shows a centered view-all-results label and runs
 * the supplied view-all-venues action when tapped; the label text comes from the fragment's
 * resources.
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
import androidx.compose.ui.unit.dp
import io.mitavik.core.theme.AppTheme
import io.mitavik.reservations.R
import io.mitavik.reservations.search.components.viewAllResultsTitle

internal class ViewAllVenuesButtonItem(
    private val viewAllVenuesResultsAction: () -> Unit,
    private val fragment: SearchReservationsFragment,
) {

    @Composable
    fun renderViewAllVenuesButton(item: LazyItemScope) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 0.dp, vertical = AppTheme.getDims().l())
                .clickable(onClick = viewAllVenuesResultsAction),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.Top,
        ) {
            viewAllResultsTitle(title = fragment.resources.getString(R.string.view_all_results))
        }
    }
}
