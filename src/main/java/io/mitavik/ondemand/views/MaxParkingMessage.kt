package io.mitavik.ondemand.views

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import com.mitavik.parkcolumbus.R
import io.mitavik.ui.view.message.MessageStyle
import io.mitavik.ui.view.message.TextMessageComponent
import kotlin.time.Duration
import timeformat.formatted

/**
 * The zone's longest allowed stay, e.g. "Maximum parking time" over "3 hr". Nothing is shown while
 * the zone gives none.
 */
@Composable
fun MaxParkingMessage(maxParkingTime: Duration?) {
    maxParkingTime ?: return
    TextMessageComponent(
        style = MessageStyle.INFO,
        title = stringResource(R.string.special_rate_max_parking),
        message = maxParkingTime.formatted(LocalContext.current.resources, " "),
    )
}
