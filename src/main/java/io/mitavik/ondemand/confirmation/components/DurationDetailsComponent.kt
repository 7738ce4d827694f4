/*
 * Builds the confirmation card for parking time from a DurationViewState. It shows a clock-icon
 * title row with an edit pencil, above two stacked lines that hold the length and the end time.
 */
package io.mitavik.ondemand.confirmation.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import io.mitavik.ondemand.R
import io.mitavik.ondemand.views.EditablePencilIndicator
import io.mitavik.ui.components.PaymentMethodItem
import io.mitavik.ui.components.TitledCard
import io.mitavik.ui.components.VerticalTwoItemDetail
import kotlin.time.Duration.Companion.minutes
import timeformat.formatted

/**
 * The chosen parking time and when it ends; the pencil goes back to change it.
 */
@Composable
internal fun DurationDetailsComponent(durationViewState: DurationViewState, editDurationAction: () -> Unit) {
    // The pencil carries the editDuration test tag and reuses the header string as its spoken
    // description.
    TitledCard(
        paymentMethodItem = PaymentMethodItem(R.drawable.empty_history_clock),
        title = stringResource(R.string.duration_header),
        iconButton = {
            EditablePencilIndicator(
                modifier = Modifier.testTag("editDuration"),
                contentDescription = stringResource(R.string.duration_header),
                onClick = editDurationAction,
            )
        },
    ) {
        // The stored duration is read as a count of minutes, so 90 becomes a 90-minute Duration
        // before it is formatted with a space between parts. The end-time text comes from the view
        // state's own formatter.
        VerticalTwoItemDetail(
            durationViewState.duration.minutes.formatted(LocalContext.current.resources, " "),
            durationViewState.formatEndDateTime(),
        )
    }
}
