/*
 * Renders a developer options screen in Jetpack Compose. DevOptionsList takes a list of option
 * items and picks a row layout for each one by its runtime type, then draws a divider under it.
 * Switch rows keep their own checked state so they flip at once, and they report changes outward
 * through callbacks. The list-level callbacks are optional, and when one is null the event goes
 * nowhere. A local flag change runs the item's own handler before the list's notification, while
 * provider toggles and number selections are only passed on with the provider type or the row
 * title.
 */
package com.mitavik.android.features.devoptions

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Divider
import androidx.compose.material.Switch
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.ColorMatrix
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.mitavik.parkcolumbus.R
import io.mitavik.configstore.ConfigBehavior.RemoteConfigProviderTypes
import io.mitavik.core.theme.AppTheme

/**
 * Provides a layout for toggling a local feature flag.
 */
@Composable
fun DevOptionsFlagToggle(
    title: String,
    toggleState: Boolean,
    onFlagToggled: (Boolean) -> Unit
) {
    // The title and the switch sit in one fixed 40dp box and are placed by start and end
    // alignment, not laid out side by side in a row.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(40.dp)
    ) {
        Text(
            text = title,
            modifier = Modifier
                .align(Alignment.CenterStart)
                .padding(start = dimensionResource(id = R.dimen.margin_md)),
            style = AppTheme.typography.materialTypography.body2
        )

        // The switch keeps its own state, seeded from toggleState and reseeded whenever
        // toggleState changes; user taps change what the switch shows in between.
        val isEnabled = remember(toggleState) { mutableStateOf(toggleState) }
        // Local state is written before the callback, so the switch shows the new value even if
        // the caller never passes back a changed toggleState. If the caller does pass one,
        // remember reseeds the switch from it.
        Switch(
            checked = isEnabled.value,
            onCheckedChange = {
                isEnabled.value = it
                onFlagToggled(isEnabled.value)
            },
            modifier = Modifier
                .padding(
                    start = dimensionResource(id = R.dimen.margin_md),
                    end = dimensionResource(id = R.dimen.margin_md)
                )
                .align(Alignment.CenterEnd)
        )
    }
}

/**
 * Provides a layout for a user to browse all dev options.
 */
@Composable
fun DevOptionsList(
    options: List<DevOptionItem>,
    modifier: Modifier = Modifier,
    onSelectionClicked: ((String) -> Unit)? = null,
    onProviderToggled: ((type: RemoteConfigProviderTypes, toggleState: Boolean) -> Unit)? = null,
    onLocalFlagToggled: (() -> Unit)? = null
) {
    // The test tag lets UI tests find this list.
    LazyColumn(modifier = modifier.testTag("devOptionsColumn")) {
        // No key is given, so remembered switch state is tied to list position rather than to a
        // particular option, and is seeded again when the value at that position changes.
        items(options) { option ->
            when (option) {
                is RemoteConfigItem -> {
                    // The list's onProviderToggled is handed on as it is, so it may be null here.
                    DevOptionsProviderToggle(
                        title = option.title,
                        type = option.type,
                        toggleState = option.enabled,
                        onProviderToggled = onProviderToggled
                    )
                }
                is ToggleItem -> {
                    // Wraps the item's own handler so the item gets the new value first, and only
                    // then does the list's optional notification fire. That notification carries
                    // no value or item, so a listener cannot tell from it which flag changed.
                    val modifiedInMemoryValue: ((Boolean) -> Unit) = {
                        option.onToggle(it)
                        onLocalFlagToggled?.invoke()
                    }

                    DevOptionsFlagToggle(
                        title = option.title,
                        toggleState = option.enabled,
                        onFlagToggled = modifiedInMemoryValue
                    )
                }
                is ActionItem -> {
                    // The box is not widened to the full row, so the tappable area covers only the
                    // title and its start padding, 50dp tall. A null action makes the tap do
                    // nothing.
                    Box(
                        modifier = Modifier
                            .height(50.dp)
                            .padding(
                                start = dimensionResource(id = R.dimen.margin_md)
                            )
                            .clickable(onClick = {
                                option.action?.invoke()
                            })
                    ) {
                        Text(
                            text = option.title,
                            modifier = Modifier.align(Alignment.CenterStart),
                            style = AppTheme.typography.materialTypography.subtitle2
                        )
                    }
                }
                is NumberItem -> {
                    // The item's value is used as a drawable resource id for the icon. A click
                    // reports the title, not the value, to onSelectionClicked.
                    DevOptionsSelection(
                        icon = option.value,
                        title = option.title,
                        onSelectionClicked = onSelectionClicked
                    )
                }
                is LabelItem -> {
                    // Label rows have no click handling.
                    DevOptionsMultiString(title = option.title, subtitle = option.subtitle)
                }
            }

            // This is emitted after every item, including the last one, so the list also ends with
            // a divider.
            Divider(
                color = Color(0xFFDDDDDD),
                thickness = 1.dp
            )
        }
    }
}

/**
 * Provides a sample layout used in the [DevOptionsList].
 */
@Composable
fun DevOptionsMultiString(
    title: String,
    subtitle: String
) {
    // The whole column is padded on every side by the same margin, with the title stacked above
    // the subtitle.
    Column(
        modifier = Modifier
            .padding(dimensionResource(id = R.dimen.margin_md)),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = title,
            style = AppTheme.typography.materialTypography.subtitle1
        )
        Text(
            text = subtitle,
            style = AppTheme.typography.materialTypography.body1
        )
    }
}

/**
 * Provides a sample layout used in the [DevOptionsList].
 */
@Composable
fun DevOptionsProviderToggle(
    title: String,
    type: RemoteConfigProviderTypes,
    toggleState: Boolean,
    onProviderToggled: ((type: RemoteConfigProviderTypes, toggleState: Boolean) -> Unit)?
) {
    // This row is 60dp tall and is otherwise built like DevOptionsFlagToggle, but with a larger
    // title style.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(60.dp)
    ) {
        Text(
            text = title,
            modifier = Modifier
                .align(Alignment.CenterStart)
                .padding(start = dimensionResource(id = R.dimen.margin_md)),
            style = AppTheme.typography.materialTypography.subtitle1
        )

        // The same seeding rule as the flag toggle applies. With a null onProviderToggled,
        // tapping only flips the switch locally.
        val isEnabled = remember(toggleState) { mutableStateOf(toggleState) }
        // The provider type is reported with the new value, so one callback can serve several
        // provider rows.
        Switch(
            checked = isEnabled.value,
            onCheckedChange = {
                isEnabled.value = it
                onProviderToggled?.invoke(type, it)
            },
            modifier = Modifier
                .padding(
                    start = dimensionResource(id = R.dimen.margin_md),
                    end = dimensionResource(id = R.dimen.margin_md)
                )
                .align(Alignment.CenterEnd)
        )
    }
}

/**
 * Provides a sample layout used in the [DevOptionsList].
 */
@Composable
fun DevOptionsSelection(
    @DrawableRes icon: Int,
    title: String,
    onSelectionClicked: ((String) -> Unit)?
) {
    // A saturation of 0 strips all color, so the icon is drawn in grays whatever colors the
    // drawable has. The matrix takes effect through colorFilter below.
    val matrixGrayScale = ColorMatrix()
    matrixGrayScale.setToSaturation(0f)

    // The whole full-width row is clickable and reports only its title, so rows that share a title
    // cannot be told apart by the caller.
    Row(
        modifier = Modifier
            .height(60.dp)
            .fillMaxWidth()
            .clickable(onClick = {
                onSelectionClicked?.invoke(title)
            }),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The title is used as the content description, so accessibility services announce the
        // title for the icon.
        Image(
            painter = painterResource(id = icon),
            contentDescription = title,
            modifier = Modifier
                .padding(start = dimensionResource(id = R.dimen.margin_md))
                .height(25.dp)
                .width(25.dp),
            colorFilter = ColorFilter.colorMatrix(matrixGrayScale)
        )

        Text(
            text = title,
            modifier = Modifier
                .padding(start = dimensionResource(id = R.dimen.margin_md)),
            style = AppTheme.typography.materialTypography.subtitle1
        )
    }
}
