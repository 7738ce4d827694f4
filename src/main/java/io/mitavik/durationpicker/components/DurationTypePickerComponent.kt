/*
 * Draws a full-width list of duration types under a centered title, and each row reports a tap
 * through onSelection. Rows appear in a fixed order: the days option, then the combined
 * days-hours-minutes option, then one row for each named predefined block. The built-in options
 * pass a null id, while predefined rows pass PREDEFINED with that block's timeBlockId. The header
 * and row helpers are private, and each row draws a divider above its text.
 */
package io.mitavik.durationpicker.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Divider
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.pricing.models.PredefinedBlock
import io.mitavik.core.theme.AppTheme
import com.mitavik.parkcolumbus.R

@ExperimentalMaterialApi
@Composable
fun DurationTypePicker(
  hasDayOption: Boolean = false,
  hasHourMinuteOption: Boolean = false,
  hasMultipleDaysWithHoursMinutes: Boolean = false,
  predefinedBlocks: List<PredefinedBlock> = listOf(),
  onSelection: (type: DurationTypeEnum, predefinedId: Int?) -> Unit
) {
  // The same medium margin pads every row on all sides.
  val margins = AppTheme.dims.margin_md
  val modifier = Modifier
    .fillMaxWidth()
    .background(AppTheme.colors.materialColors.background)
  Column(
    modifier = modifier,
    verticalArrangement = Arrangement.Top,
    horizontalAlignment = Alignment.Start
  ) {
    // The header is 60 dp tall, and its inner column centers the title vertically within that
    // height.
    DurationTypeHeader(
      text = stringResource(R.string.duration_type_title),
      modifier = Modifier
        .height(60.dp)
        .fillMaxWidth()
    )
    // If both flags are false and the list is empty, which are the defaults, only the header is
    // shown.
    if (hasDayOption) {
      DurationTypeCell(
        text = stringResource(R.string.day_option),
        modifier = Modifier
          .clickable(
            onClick = {
              onSelection(DurationTypeEnum.DAYS, null)
            }
          ),
        margins = margins
      )
    }
    // hasMultipleDaysWithHoursMinutes only picks the label; the reported type is
    // DAYS_HOURS_MINUTES either way.
    if (hasHourMinuteOption) {
      DurationTypeCell(
        text = stringResource(
          if (hasMultipleDaysWithHoursMinutes)
            R.string.multiple_days_hours_minutes_option
          else
            R.string.hours_minutes_option
        ),
        modifier = Modifier
          .clickable(
            onClick = {
              onSelection(DurationTypeEnum.DAYS_HOURS_MINUTES, null)
            }
          ),
        margins = margins
      )
    }
    for (it in predefinedBlocks) {
      // A block whose name is null gets no row, so it can't be selected; each click lambda
      // captures its own block's timeBlockId.
      it.name?.let { name ->
        DurationTypeCell(
          text = name,
          modifier = Modifier
            .clickable(
              onClick = {
                onSelection(DurationTypeEnum.PREDEFINED, it.timeBlockId)
              }
            ),
          margins = margins
        )
      }
    }
  }
}

@ExperimentalMaterialApi
@Composable
private fun DurationTypeHeader(
  text: String,
  modifier: Modifier = Modifier
) {
  Column(
    modifier = modifier,
    verticalArrangement = Arrangement.Center,
    horizontalAlignment = Alignment.Start
  ) {
    Text(
      text = text,
      modifier = Modifier.fillMaxWidth(),
      textAlign = TextAlign.Center,
      style = MaterialTheme.typography.subtitle1
    )
  }
}

/**
 * The divider and text are emitted as siblings into the caller's Column, not wrapped, and only the
 * text receives the caller's modifier, so the divider is not clickable.
 */
@ExperimentalMaterialApi
@Composable
private fun DurationTypeCell(
  text: String,
  modifier: Modifier = Modifier,
  margins: Dp
) {
  Divider(
    color = AppTheme.colors.divider,
    thickness = 1.dp
  )
  // The caller's clickable comes before height and padding in the chain, so the tap area covers
  // the whole 55 dp row, padding included.
  Text(
    modifier = modifier
      .height(55.dp)
      .fillMaxWidth()
      .padding(margins),
    text = text,
    color = Color.Black,
    style = MaterialTheme.typography.body2
  )
}
