/*
 * Building blocks of the reservations search screen: theme extensions for spacing and colours,
 * text-only list rows, a compact event card, row spacers, the search field and a LazyList section
 * builder. searchListItems sends each result kind through one generic resultsSection. That section
 * emits a title, a no-results line when the list is empty, up to displayCount clickable rows and a
 * view-all row when more results remain. Row content is set per kind, while the selection and
 * view-all callbacks come from the caller.
 */
package io.mitavik.reservations.search.components

import androidx.annotation.StringRes
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Search
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import io.mitavik.api.shared.models.EventDate
import io.mitavik.core.theme.AppColors
import io.mitavik.core.theme.AppDims
import io.mitavik.core.theme.AppTheme
import io.mitavik.utils.utils.DateFormats
import java.time.LocalDateTime
import java.util.Locale
import com.mitavik.parkcolumbus.R
import search2.PlaceItem

// Spacing of the reservations search screen, on the theme's margin scale.
val AppDims.screenPadding: Dp get() = margin_md
/**
 * Several names share one margin: screenPadding through titlePadding are all margin_md, and
 * verticalPadding, itemPadding and spacing are all margin_xs. Each is a separate getter, so one
 * can be changed alone.
 */
val AppDims.contentPadding: Dp get() = margin_md
val AppDims.horizontalPadding: Dp get() = margin_md
val AppDims.titlePadding: Dp get() = margin_md
val AppDims.sectionSpacing: Dp get() = margin_lg
val AppDims.verticalPadding: Dp get() = margin_xs
val AppDims.itemPadding: Dp get() = margin_xs
val AppDims.spacing: Dp get() = margin_xs
val AppDims.itemSpacing: Dp get() = margin_sm

/**
 * Both are getters over the current AppColors, so they follow whatever palette the theme provides.
 */
val AppColors.topBarColor: Color get() = materialColors.surface
val AppColors.captionText: Color get() = hintTextColor

/**
 * Title over a caption-coloured subtitle, each clipped to one line with an ellipsis and indented
 * from the start by itemSpacing.
 */
@Composable
fun TwoLineListItem(titleText: String, subtitleText: String, modifier: Modifier = Modifier) {
    // The caller's modifier comes first, so the start padding is added inside whatever it sets.
    Column(modifier = modifier.padding(start = AppTheme.dims.itemSpacing)) {
        Text(text = titleText, style = AppTheme.typography.materialTypography.subtitle1, maxLines = 1, overflow = TextOverflow.Ellipsis)
        Text(text = subtitleText, style = AppTheme.typography.materialTypography.body2, color = AppTheme.colors.captionText, maxLines = 1, overflow = TextOverflow.Ellipsis)
    }
}

/**
 * Like TwoLineListItem with a primary-coloured date line on top; that date line is not clipped,
 * unlike the two lines under it.
 */
@Composable
fun TwoLineEventListItem(titleText: String, subTitleText: String, eventDate: String, modifier: Modifier = Modifier) {
    Column(modifier = modifier.padding(start = AppTheme.dims.itemSpacing)) {
        Text(text = eventDate, style = AppTheme.typography.materialTypography.caption, color = AppTheme.colors.materialColors.primary)
        Text(text = titleText, style = AppTheme.typography.materialTypography.subtitle1, maxLines = 1, overflow = TextOverflow.Ellipsis)
        Text(text = subTitleText, style = AppTheme.typography.materialTypography.body2, color = AppTheme.colors.captionText, maxLines = 1, overflow = TextOverflow.Ellipsis)
    }
}

/**
 * A card of the upcoming-events row: date, title and venue.
 */
@Composable
fun CompactEventListItem(title: String, location: String, textDate: EventDate, modifier: Modifier = Modifier, onClick: () -> Unit) {
    // Padding comes last, so the background and the click area cover the whole padded card, not
    // just its text.
    Column(
        modifier = modifier
            .background(AppTheme.colors.compactListItemSurface, RoundedCornerShape(AppTheme.dims.largeRounding))
            .clickable(onClick = onClick)
            .padding(AppTheme.dims.contentPadding)
    ) {
        // The event's local start (as the reservation details read EventDate.value), shown as the event screens show it: "Mar 1, 2030 7:00 PM".
        val date = textDate.value?.let {
            // The value must match yyyy-MM-dd'T'HH:mm:ss exactly, seconds included, or parse
            // throws.
            DateFormats.getFormatter("MMM d, yyyy h:mm a", Locale.getDefault())
                .format(LocalDateTime.parse(it, DateFormats.getFormatter("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault())))
        }
        // A null EventDate value still leaves an empty date line in place.
        Text(text = date.orEmpty(), style = AppTheme.typography.materialTypography.caption, color = AppTheme.colors.onCompactListItemSurface)
        Text(text = title, style = AppTheme.typography.materialTypography.subtitle1.copy(fontWeight = FontWeight.Medium), color = AppTheme.colors.onCompactListItemSurface, maxLines = 1, overflow = TextOverflow.Ellipsis)
        Text(text = location, style = AppTheme.typography.materialTypography.body2, color = AppTheme.colors.onCompactListItemSurface, maxLines = 1, overflow = TextOverflow.Ellipsis)
    }
}

/** Leading and trailing room of a horizontal row, so its first and last cards line up with the screen padding. */
@Composable
fun startPropertyAnchorTag() = Spacer(modifier = Modifier.width(AppTheme.dims.screenPadding - AppTheme.dims.itemPadding))

/**
 * Same width as the start spacer: screenPadding minus itemPadding, which is margin_md minus
 * margin_xs.
 */
@Composable
fun endPropertyAnchorTag() = Spacer(modifier = Modifier.width(AppTheme.dims.screenPadding - AppTheme.dims.itemPadding))

/**
 * The search field: typing updates the query, focusing it reports the search bar selection, the clear
 * button empties it and the keyboard's search key calls onSearchAction.
 */
@Composable
fun searchAppBar(
    modifier: Modifier,
    query: String,
    updateQueryAction: (String) -> Unit,
    clearQueryAction: () -> Unit,
    onSearchAction: () -> Unit,
    selectSearchBarAction: () -> Unit,
    hint: String
) {
    // selectSearchBarAction runs each time the field gains focus; losing focus is ignored.
    TextField(
        value = query,
        onValueChange = updateQueryAction,
        modifier = modifier
            .padding(AppTheme.dims.contentPadding)
            .onFocusChanged { if (it.isFocused) selectSearchBarAction() },
        placeholder = { Text(hint) },
        singleLine = true,
        leadingIcon = { Icon(Icons.Filled.Search, contentDescription = null) },
        trailingIcon = {
            if (query.isNotEmpty()) {
                // The clear button exists only while the query is not empty, so an empty field
                // shows no trailing icon.
                IconButton(onClick = clearQueryAction) { Icon(Icons.Filled.Close, contentDescription = null) }
            }
        },
        keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search),
        keyboardActions = KeyboardActions(onSearch = { onSearchAction() })
    )
}

/**
 * The results of a search in three sections, venues, events and locations: each a title, its first
 * displayCount rows (or a no-results line) and a view-all row when there are more.
 */
fun LazyListScope.searchListItems(
    venues: List<PlaceItem>,
    eventItems: List<PlaceItem.EventItem>,
    locations: List<PlaceItem>,
    selectVenueSearchResultAction: (PlaceItem) -> Unit,
    viewAllVenuesResultsAction: () -> Unit,
    selectEventSearchResultAction: (PlaceItem) -> Unit,
    viewAllEventsResultsAction: () -> Unit,
    selectLocationSearchResultAction: (PlaceItem) -> Unit,
    viewAllLocationsResultsAction: () -> Unit,
    displayCount: Int = 3
) {
    // All three kinds share one displayCount, 3 by default, and appear in this fixed order.
    resultsSection(R.string.reserve_venues, venues, displayCount, selectVenueSearchResultAction, viewAllVenuesResultsAction) {
        VenueListItem(it.imageUrl, it.imageAltText, it.name, it.address)
    }
    resultsSection(R.string.reserve_events, eventItems, displayCount, selectEventSearchResultAction, viewAllEventsResultsAction) {
        // The subtitle joins venue and start time: venue "Arena" and time "7 PM" give "Arena at 7
        // PM".
        EventListItem(it.imageUrl, it.imageAltText, it.name, "${it.venueName} at ${it.eventStartTime}", it.formattedDate)
    }
    resultsSection(R.string.reserve_locations, locations, displayCount, selectLocationSearchResultAction, viewAllLocationsResultsAction) {
        LocationListItem(it.imageUrl, it.imageAltText, it.name, it.address)
    }
}

/**
 * Generic over the row type, so each kind gets a typed row lambda, while onSelect accepts any
 * PlaceItem because T is a subtype of it.
 */
private fun <T : PlaceItem> LazyListScope.resultsSection(
    @StringRes title: Int,
    results: List<T>,
    displayCount: Int,
    onSelect: (PlaceItem) -> Unit,
    onViewAll: () -> Unit,
    row: @Composable (T) -> Unit
) {
    item { SearchViewTitle(stringResource(title)) }
    // The title is emitted even when there are no results; it is then followed by the no-results
    // line and no rows.
    if (results.isEmpty()) {
        // The two strings are joined with no separator and trimmed at the ends only.
        item { NoResultsTitle((stringResource(R.string.no_results_message) + stringResource(R.string.no_results_action)).trim()) }
    }
    // Rows are counted from take but index into the full list, so at most displayCount appear:
    // with 5 results and displayCount 3, indices 0 to 2 show. A negative displayCount makes take
    // throw.
    items(results.take(displayCount).size) { index ->
        Box(modifier = Modifier.clickable { onSelect(results[index]) }) { row(results[index]) }
    }
    // The view-all row appears only when results were cut: 4 results with displayCount 3 show it,
    // exactly 3 do not.
    if (results.size > displayCount) {
        item {
            // clickable comes after the vertical padding, so the tappable strip is full width but
            // leaves out that padding.
            Row(
                modifier = Modifier.fillMaxWidth().padding(vertical = AppTheme.dims.spacing).clickable(onClick = onViewAll),
                horizontalArrangement = Arrangement.Center
            ) {
                ViewAllResultsTitle(stringResource(R.string.view_all_results))
            }
        }
    }
}
