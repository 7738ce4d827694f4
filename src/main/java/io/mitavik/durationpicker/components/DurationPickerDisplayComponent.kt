/*
 * Renders a tappable duration summary. A whole-minute count is split into days, hours and minutes
 * with localized plural units, and the pieces are placed by a constraint set chosen by whether any
 * days are present. DurationPickerDisplay first builds a DurationModel through
 * fromMinutesToDuration, then builds the ConstraintSet, then emits text pieces tagged with layout
 * ids that the set positions. A zero count shows only a placeholder string. The button exposes one
 * accessibility description, so its text pieces are not read separately.
 */
package io.mitavik.durationpicker.components

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.layoutId
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.ConstraintSet

import io.mitavik.core.theme.AppTheme
import io.mitavik.ui.components.button.LargeCallToActionButton

import java.util.Locale
import java.util.concurrent.TimeUnit

import com.mitavik.parkcolumbus.R

@ExperimentalComposeUiApi
@Composable
public fun DurationPickerDisplay(durationInMinutes: Long = 0L, onClick: () -> Unit) {
    // The model is rebuilt on each composition, so its plural units follow the current locale and
    // configuration.
    val durationModel = fromMinutesToDuration(durationInMinutes)
    // The same flag goes to the constraint set and to the content below, so the layout branch and
    // the emitted pieces agree.
    val hasDays = durationModel.daysValue >= 1
    val dims = AppTheme.dims
    val constraints = durationPickerDisplayConstraints(
        marginSmall = dims.margin_sm,
        marginMedium = dims.margin_md,
        marginLarge = dims.margin_lg,
        hasDays = hasDays,
    )

    // For zero minutes the model's description is an empty string, so the placeholder text is read
    // instead.
    val contentDescriptionText =
        if (durationInMinutes != 0L) {
            durationModel.accessibilityText
        } else {
            stringResource(id = R.string.duration_placeholder)
        }
    LargeCallToActionButton(
        modifier = Modifier.testTag("durationPicker"),
        onClick = onClick
    ) {
        // clearAndSetSemantics drops the child Text semantics and replaces them with the single
        // description built above.
        ConstraintLayout(
            constraints,
            modifier = Modifier
                .fillMaxSize()
                .clearAndSetSemantics { contentDescription = contentDescriptionText },
        ) {
            // Each emitted piece carries a layoutId that must match a reference created in
            // durationPickerDisplayConstraints to receive its position.
            when {
                durationInMinutes == 0L -> DurationPlaceholder(
                    modifier = Modifier.layoutId(DurationPickerDisplayComponentViews.PLACEHOLDER_TEXT.id),
                )
                else -> {
                    // Day pieces are emitted only when at least one full day was split off, and
                    // the day count is shown without padding.
                    if (hasDays) {
                        DurationValueSingle(
                            value = durationModel.daysValue.toString(),
                            modifier = Modifier.layoutId(DurationPickerDisplayComponentViews.DAY_VALUE.id),
                        )
                        DurationUnitSingle(
                            unit = durationModel.dayUnit,
                            modifier = Modifier.layoutId(DurationPickerDisplayComponentViews.DAY_UNIT.id),
                        )
                    }
                    // Hour and minute pieces are emitted in both cases, and only their placement
                    // changes with hasDays.
                    DurationValueSingle(
                        value = durationModel.hoursValue,
                        modifier = Modifier.layoutId(DurationPickerDisplayComponentViews.HOUR_VALUE.id),
                    )
                    DurationValueSingle(
                        value = durationModel.minutesValue,
                        modifier = Modifier.layoutId(DurationPickerDisplayComponentViews.MINUTE_VALUE.id),
                    )
                    DurationUnitSingle(
                        unit = durationModel.hourUnit,
                        modifier = Modifier.layoutId(DurationPickerDisplayComponentViews.HOUR_UNIT.id),
                    )
                    DurationUnitSingle(
                        unit = durationModel.minuteUnit,
                        modifier = Modifier.layoutId(DurationPickerDisplayComponentViews.MINUTE_UNIT.id),
                    )
                }
            }
        }
    }
}

/**
 * Shown alone, centred in the button, when the duration is zero.
 */
@Composable
private fun DurationPlaceholder(modifier: Modifier) {
    DurationText(
        modifier = modifier,
        text = stringResource(id = R.string.duration_placeholder),
        style = AppTheme.typography.materialTypography.subtitle1,
    )
}

/**
 * Shared wrapper so every piece uses the theme's standard text colour, and callers choose only the
 * style.
 */
@Composable
private fun DurationText(
    text: String,
    style: TextStyle,
    modifier: Modifier
) {
    Text(
        modifier = modifier,
        text = text,
        color = AppTheme.colors.standardTextColor,
        style = style,
    )
}

/**
 * Numbers use the larger h4 style, while units below them use subtitle2.
 */
@Composable
private fun DurationValueSingle(value: String, modifier: Modifier) {
    DurationText(
        modifier = modifier,
        text = value,
        style = AppTheme.typography.materialTypography.h4,
    )
}

@Composable
private fun DurationUnitSingle(unit: String, modifier: Modifier) {
    DurationText(
        modifier = modifier,
        text = unit,
        style = AppTheme.typography.materialTypography.subtitle2,
    )
}

/**
 * Constrains every view id whatever hasDays is, including the day references when no day pieces
 * are emitted, and only hour and minute placement differs between the branches.
 */
private fun durationPickerDisplayConstraints(marginSmall: Dp, marginMedium: Dp, marginLarge: Dp, hasDays: Boolean): ConstraintSet
    = ConstraintSet {
    val dayValueRef = createRefFor(DurationPickerDisplayComponentViews.DAY_VALUE.id)
    val hourValueRef = createRefFor(DurationPickerDisplayComponentViews.HOUR_VALUE.id)
    val middleRef = createRefFor(DurationPickerDisplayComponentViews.CENTER.id)
    val minuteValueRef = createRefFor(DurationPickerDisplayComponentViews.MINUTE_VALUE.id)
    val dayUnitRef = createRefFor(DurationPickerDisplayComponentViews.DAY_UNIT.id)
    val hourUnitRef = createRefFor(DurationPickerDisplayComponentViews.HOUR_UNIT.id)
    val minuteUnitRef = createRefFor(DurationPickerDisplayComponentViews.MINUTE_UNIT.id)
    val placeholderTextRef = createRefFor(DurationPickerDisplayComponentViews.PLACEHOLDER_TEXT.id)

    // The day value sits left of the hour value, aligned vertically with it and separated by the
    // large margin.
    constrain(dayValueRef) {
        top.linkTo(hourValueRef.top)
        bottom.linkTo(hourValueRef.bottom)
        end.linkTo(hourValueRef.start, marginLarge)
    }
    // With days, the hour value is the horizontal centre, and days and minutes hang off either
    // side of it in a three-column row.
    if (hasDays) {
        constrain(hourValueRef) {
            top.linkTo(parent.top, marginSmall)
            centerHorizontallyTo(parent)
        }
        constrain(minuteValueRef) {
            top.linkTo(hourValueRef.top)
            bottom.linkTo(hourValueRef.bottom)
            start.linkTo(hourValueRef.end, marginLarge)
        }
    } else
    {
        // Without days, hour and minute sit on either side of the centred middle reference with
        // the medium margin, so the pair is balanced around the centre.
        constrain(hourValueRef) {
            top.linkTo(parent.top, marginSmall)
            end.linkTo(middleRef.start, marginMedium)
        }
        constrain(minuteValueRef) {
            top.linkTo(hourValueRef.top)
            bottom.linkTo(hourValueRef.bottom)
            start.linkTo(middleRef.end, marginMedium)
        }
    }
    constrain(middleRef) {
        centerHorizontallyTo(parent)
    }
    // Each unit sits under its value, centred between the value's start and end, and keeps the
    // medium margin above the parent's bottom.
    constrain(hourUnitRef) {
        top.linkTo(hourValueRef.bottom)
        bottom.linkTo(parent.bottom, marginMedium)
        linkTo(hourValueRef.start, hourValueRef.end)
    }
    constrain(minuteUnitRef) {
        top.linkTo(minuteValueRef.bottom)
        bottom.linkTo(parent.bottom, marginMedium)
        linkTo(minuteValueRef.start, minuteValueRef.end)
    }
    constrain(dayUnitRef) {
        top.linkTo(dayValueRef.bottom)
        bottom.linkTo(parent.bottom, marginMedium)
        linkTo(dayValueRef.start, dayValueRef.end)
    }
    constrain(placeholderTextRef) {
        centerHorizontallyTo(parent)
        centerVerticallyTo(parent)
    }
}

/**
 * Composable because pluralStringResource needs composition. For example, 1500 minutes gives 25
 * hours and 0 minutes, and then 1 day and 1 hour.
 */
@Composable
private fun fromMinutesToDuration(durationInMinutes: Long): DurationModel {
    val hours = TimeUnit.MINUTES.toHours(durationInMinutes)
    val minutes = (durationInMinutes - TimeUnit.HOURS.toMinutes(hours)).toInt()
    var numberOfHours = hours.toInt()
    var numberOfDays = 0
    // Only more than 24 hours is split, so exactly 1440 minutes stays as 24 hours and 0 days,
    // while 3000 minutes, which is 50 hours, gives 2 days and 2 hours.
    if (hours > 24) {
        numberOfHours = (hours % 24).toInt()
        numberOfDays = (hours / 24).toInt()
    }
    // Each plural form is picked from its own count, so a zero count still resolves to a unit
    // string.
    val dayLocalisedUnit = pluralStringResource(id = R.plurals.duration_days, count = numberOfDays)
    val hourLocalisedUnit = pluralStringResource(id = R.plurals.duration_hours, count = numberOfHours)
    val minuteLocalisedUnit = pluralStringResource(id = R.plurals.duration_minutes, count = minutes)
    // Joins only the non-zero parts. For example, 90 minutes gives "1 <hour unit>, and 30 <minute
    // unit>", 45 minutes gives "45 <minute unit>", and 2 days, 0 hours and 5 minutes gives "2 <day
    // unit>, 5 <minute unit>".
    val accessibilityDectription = "" +
        (if (numberOfDays > 0) "$numberOfDays $dayLocalisedUnit" else "") +
        (if (numberOfDays > 0 && (numberOfHours > 0 || minutes > 0)) ", " else "") +
        (if (numberOfHours > 0) "$numberOfHours $hourLocalisedUnit" else "") +
        if (numberOfHours != 0 && minutes > 0) ", and $minutes $minuteLocalisedUnit" else if (minutes > 0) "$minutes $minuteLocalisedUnit" else ""

    val hoursText = numberOfHours.toString()
    // Minutes are zero-padded to two digits only in the layout without days. So 65 minutes shows
    // "1" and "05", while 1505 minutes shows "1", "1" and "5".
    val minutesText = if (numberOfDays >= 1) {
        minutes.toString()
    } else {
        String.format(Locale.getDefault(), "%02d", minutes)
    }

    return DurationModel(
        daysValue = numberOfDays,
        hoursValue = hoursText,
        minutesValue = minutesText,
        dayUnit = dayLocalisedUnit,
        hourUnit = hourLocalisedUnit,
        minuteUnit = minuteLocalisedUnit,
        accessibilityText = accessibilityDectription
    )
}
