/*
 * Builds an info message giving the maximum parking time and the clock time at which that time
 * would run out, with both values in bold. The duration text comes from string resources and is
 * kept until the duration changes. The end time is recomputed from the current time on every
 * recomposition.
 */
package io.mitavik.ondemand.views.messages

import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle

import com.mitavik.parkcolumbus.R
import formatting.toDisplayString

import io.mitavik.ui.view.message.AnnotatedMessageComponent
import io.mitavik.ui.view.message.MessageStyle

import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter

import java.util.Locale

import kotlin.time.Duration
import kotlin.time.DurationUnit

/**
 * Info message showing the maximum parking time and the end time it results in.
 *
 */
@Composable
public fun SpecialRateMessage(predefinedName: String, maxParkingTime: Duration) {
  val localContext = LocalContext.current
  // The pattern yields text like 3:05 PM, Mar 07. It is remembered without keys, so the locale
  // read on first composition is kept.
  val formatter = remember {
    DateTimeFormatter.ofPattern("h:mm a, MMM dd", Locale.getDefault())
  }

  // Keyed on maxParkingTime, so the resource-based formatting reruns only when the duration
  // changes.
  val maxParkingFormatted by remember(maxParkingTime) {
    derivedStateOf {
      maxParkingTime.toDisplayString(localContext.resources)
    }
  }
  // Only whole minutes are added: a duration of 90.5 minutes adds 90, and the seconds are dropped.
  val endTimeFormatted = formatter.format(
    ZonedDateTime.now().plusMinutes(maxParkingTime.toLong(DurationUnit.MINUTES))
  )

  val message = buildAnnotatedString {
    append(stringResource(R.string.special_rate_max_parking))
    withStyle(SpanStyle(fontWeight = FontWeight.Bold)) {
      append(maxParkingFormatted)
    }
    append(stringResource(R.string.special_rate_end_time))
    withStyle(SpanStyle(fontWeight = FontWeight.Bold)) {
      append(endTimeFormatted)
    }
    append(".")
  }

  AnnotatedMessageComponent(
    style = MessageStyle.INFO,
    title = stringResource(R.string.special_rate_title),
    message = message
  )
}
