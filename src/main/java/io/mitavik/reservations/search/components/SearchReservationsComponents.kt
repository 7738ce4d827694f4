/*
 * Compose building blocks for a reservation search screen: an empty or no-results section, rows
 * for events, venues and locations, a scrolling result list, a full-screen list with a back bar,
 * and a horizontal strip of upcoming events. Data enters as PlaceItem or EventItem lists and
 * leaves only through the click callbacks; none of these functions keep state of their own.
 * SearchListItems is the shared list renderer, used by both EmptyStateSection and
 * SearchReservationsViewAllList, and it picks a row layout for each PlaceItem subtype. Sizes,
 * colors and text styles come mostly from AppTheme.
 */
package io.mitavik.reservations.search.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp

import io.mitavik.core.theme.AppTheme
import io.mitavik.ui.components.BackButtonTopBarScaffold

import search2.PlaceItem
import search2.PlaceItem.EventItem
import search2.PlaceItem.LocationItem
import search2.PlaceItem.VenueItem

import com.mitavik.parkcolumbus.R

/**
 * Must be composable because stringResource only works during composition. It joins three spans
 * with trailing spaces, so the text reads as "prefix message action".
 */
@Composable
private fun BuildNoResultsString() = buildAnnotatedString {
    withStyle(SpanStyle(fontWeight = FontWeight.SemiBold)) {
        append(stringResource(id = R.string.no_results_prefix))
        append(" ")
    }
    withStyle(SpanStyle(fontWeight = FontWeight.Light)) {
        append(stringResource(id = R.string.no_results_message))
        append(" ")
    }
    // Only this last span takes the theme's primary color and is bold. The click handler is set on
    // the whole Text in EmptyStateSection, not on this span, so a tap anywhere on the message
    // calls onNoResultsClick.
    withStyle(
        SpanStyle(
            color = AppTheme.colors.materialColors.primary,
            fontWeight = FontWeight.SemiBold
        )
    ) {
        append(stringResource(id = R.string.no_results_action))
    }
}

/**
 * The ColumnScope receiver is what makes weight available, so this can only be placed directly
 * inside a Column, where it takes the space left over by its siblings.
 */
@Composable
fun ColumnScope.EmptyStateSection(
    isNoResultsState: Boolean,
    emptyStateList: List<PlaceItem>,
    onRowClick: (PlaceItem) -> Unit,
    onNoResultsClick: () -> Unit,
) {
    Column(
        modifier = Modifier
            .weight(weight = 1f)
            .padding(
                start = AppTheme.dims.screenPadding,
                end = AppTheme.dims.screenPadding,
                bottom = AppTheme.dims.contentPadding
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // When this flag is true, emptyStateList is ignored, and only the tappable no-results
        // message is shown.
        if (isNoResultsState) {
            Text(
                modifier = Modifier
                    .clickable(onClick = { onNoResultsClick() })
                    .padding(horizontal = AppTheme.dims.contentPadding, vertical = 0.dp),
                text = BuildNoResultsString(),
                textAlign = TextAlign.Center,
                style = AppTheme.typography.materialTypography.subtitle1
            )
        } else {
            Text(
                text = stringResource(id = R.string.empty_state_title),
                style = AppTheme.typography.materialTypography.subtitle1.copy(fontWeight = FontWeight.Medium),
            )
            // The weighted parent Column gives this LazyColumn a bounded height, so it can scroll
            // inside the remaining space.
            SearchListItems(
                searchResults = emptyStateList,
                onRowClick = { onRowClick(it) }
            )
        }
    }
}

/**
 * A standalone event row built from strings the caller has already formatted. SearchListItems
 * builds its own rows and does not use it.
 */
@Composable
fun EventListItem(
    imageUrl: String,
    imageAltText: String,
    eventTitle: String,
    eventSubTitle: String,
    eventDate: String
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = AppTheme.dims.itemPadding),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        ImageListItem(imageUrl = imageUrl, imageAltText = imageAltText)
        TwoLineEventListItem(
            titleText = eventTitle,
            subTitleText = eventSubTitle,
            eventDate = eventDate
        )
    }
}

/**
 * Same layout as VenueListItem: an image followed by a title and subtitle. Only the parameter
 * names differ.
 */
@Composable
fun LocationListItem(
    imageUrl: String,
    imageAltText: String,
    locationTitle: String,
    locationSubTitle: String
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = AppTheme.dims.itemPadding),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        ImageListItem(imageUrl = imageUrl, imageAltText = imageAltText)
        TwoLineListItem(titleText = locationTitle, subtitleText = locationSubTitle)

    }
}

/**
 * An italic caption, indented from the start edge by titlePadding and padded by itemPadding above
 * and below.
 */
@Composable
fun NoResultsTitle(text: String) {
    Text(
        text, modifier = Modifier.padding(
            top = AppTheme.dims.itemPadding,
            start = AppTheme.dims.titlePadding,
            bottom = AppTheme.dims.itemPadding
        ),
        color = AppTheme.colors.captionText,
        fontStyle = FontStyle.Italic,
        textAlign = TextAlign.Center,
        style = AppTheme.typography.materialTypography.caption,
    )
}

/**
 * Rows are emitted by index with no key, so Compose identifies each row by its position in
 * searchResults. A click passes the whole PlaceItem of that row back to onRowClick.
 */
@Composable
fun SearchListItems(
    modifier: Modifier = Modifier,
    searchResults: List<PlaceItem>,
    onRowClick: (searchRow: PlaceItem) -> Unit
) {
    LazyColumn(
        modifier = modifier
            .wrapContentHeight()
            .fillMaxWidth(),
    ) {
        items(searchResults.size) { index ->
            val searchResult = searchResults[index]
            Row(
                modifier = Modifier
                    .clickable { onRowClick(searchResult) },
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {

                ImageListItem(
                    imageUrl = searchResult.imageUrl,
                    imageAltText = searchResult.imageAltText,
                    modifier = Modifier
                        .padding(vertical = AppTheme.dims.itemPadding)
                        .align(Alignment.CenterVertically)
                )
                // This when is used as a value and has no else branch, so the compiler requires
                // these three subtypes to cover every PlaceItem. Adding a subtype stops this line
                // from compiling until it is handled. For events, the venue name takes the place
                // of an address.
                val preformattedAddress = when (searchResult) {
                    is EventItem -> searchResult.venueName
                    is VenueItem -> searchResult.address
                    is LocationItem -> searchResult.address
                }
                when (searchResult) {
                    is EventItem -> {
                        // The subtitle joins the venue and the start time. For example, venueName
                        // "Hall A" and eventStartTime "7:00 PM" give "Hall A at 7:00 PM". The date
                        // column shows formattedDate.
                        TwoLineEventListItem(
                            titleText = searchResult.name,
                            subTitleText = "$preformattedAddress at ${(searchResult).eventStartTime}",
                            eventDate = (searchResult).formattedDate,
                            modifier = Modifier.padding(vertical = AppTheme.dims.itemPadding)
                        )
                    }
                    is VenueItem -> {
                        // Venue and location rows are identical apart from the branch. Both show
                        // the item's name and its address.
                        TwoLineListItem(
                            titleText = searchResult.name,
                            subtitleText = preformattedAddress,
                            modifier = Modifier.padding(vertical = AppTheme.dims.itemPadding)
                        )
                    }
                    is LocationItem -> {
                        TwoLineListItem(
                            titleText = searchResult.name,
                            subtitleText = preformattedAddress,
                            modifier = Modifier.padding(vertical = AppTheme.dims.itemPadding)
                        )
                    }
                }
            }
        }
    }
}

/**
 * backClickAction defaults to a no-op, so the back button does nothing unless the caller passes a
 * handler.
 */
@Composable
fun SearchReservationsViewAllList(
    modifier: Modifier = Modifier,
    searchResults: List<PlaceItem>,
    onRowClick: (searchRow: PlaceItem) -> Unit,
    backClickAction: () -> Unit = {}
) {
    Column {
        BackButtonTopBarScaffold(
            title = stringResource(id = R.string.view_all_title),
            barBackgroundColor = AppTheme.colors.topBarColor,
            titleTextColor = AppTheme.colors.standardTextColor,
            iconTint = AppTheme.colors.materialColors.primary,
            onBackButtonPressed = backClickAction
        ) {
            // Horizontal screen padding goes on the list itself, so it stays inside the scaffold's
            // content area and the rows line up with the title bar.
            SearchListItems(
                modifier = Modifier.padding(horizontal = AppTheme.dims.screenPadding, vertical = 0.dp),
                searchResults = searchResults,
                onRowClick = {
                    onRowClick(it)
                }
            )
        }
    }
}

@Composable
fun SearchViewTitle(text: String) {
    Text(
        text = text,
        style = AppTheme.typography.materialTypography.subtitle1.copy(fontWeight = FontWeight.Medium),
    )
}

/**
 * Emits the title, spacer and LazyRow straight into the caller's layout, without a wrapper, so the
 * caller's container decides how they stack.
 */
@Composable
fun UpcomingEventsSection(upcomingEvents: List<EventItem>, onItemClick: (EventItem) -> Unit) {
    Text(
        text = stringResource(id = R.string.upcoming_events_title),
        modifier = Modifier.padding(horizontal = AppTheme.dims.screenPadding),
        style = AppTheme.typography.materialTypography.subtitle1.copy(fontWeight = FontWeight.Medium)
    )
    Spacer(modifier = Modifier.height(AppTheme.dims.sectionSpacing))
    LazyRow(
        horizontalArrangement = Arrangement.spacedBy(AppTheme.dims.itemPadding),
    ) {
        // The anchor items sit before the first event and after the last one, so spacedBy also
        // puts itemPadding between each anchor and its neighboring event.
        item {
            startPropertyAnchorTag()
        }
        items(count = upcomingEvents.size) {
            val event = upcomingEvents[it]
            // Cards use the fixed 215.dp width instead of the theme's dims. They show event.date
            // rather than the formattedDate used by the list rows.
            CompactEventListItem(
                title = event.name,
                location = event.venueName,
                textDate = event.date,
                modifier = Modifier.width(215.dp),
                onClick = {
                    onItemClick(event)
                }
            )
        }
        item {
            endPropertyAnchorTag()
        }
    }
}

/**
 * Same layout as LocationListItem. Unlike the SearchListItems rows, this row fills the width and
 * carries its own vertical padding.
 */
@Composable
fun VenueListItem(
    imageUrl: String,
    imageAltText: String,
    venueTitle: String,
    venueSubTitle: String
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = AppTheme.dims.itemPadding),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        ImageListItem(imageUrl = imageUrl, imageAltText = imageAltText)
        TwoLineListItem(titleText = venueTitle, subtitleText = venueSubTitle)
    }
}

/**
 * Plain centered text in the theme's primary color. It has no click handling of its own, so the
 * caller must add any tap behavior.
 */
@Composable
fun ViewAllResultsTitle(text: String) {
    Text(
        text,
        color = AppTheme.colors.materialColors.primary,
        textAlign = TextAlign.Center
    )
}
