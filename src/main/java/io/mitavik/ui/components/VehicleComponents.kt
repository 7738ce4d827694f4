/*
 * Builds the vehicle selection area: a standalone add-vehicle button, and a selector that stacks a
 * title row, a radio group and a show more/less toggle. The selector keeps three remembered
 * values: how many rows the radio group shows, whether the toggle offers more or less, and whether
 * the toggle is visible at all. Choosing a row at or past the initial count shows every row and
 * hides the toggle. Selection itself stays with the caller through selectedValue and
 * onSelectionChanged.
 */
package io.mitavik.ui.components

import com.mitavik.parkcolumbus.R
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import io.mitavik.core.theme.AppTheme
import io.mitavik.ui.components.button.Button
import io.mitavik.ui.components.button.FillInButton

@Composable
fun AddVehicleLargeButton(onClick: () -> Unit) {
    Button(
        modifier = Modifier
            .testTag("addVehicle"),
        onClick = onClick
    ) {
        Text(text = stringResource(R.string.add_vehicle))
    }
}

@Composable
fun VehicleSelector(
    items: List<ImageMetadata>,
    modifier: Modifier = Modifier,
    selectedValue: Int,
    onSelectionChanged: (Int, Int) -> Unit,
    initialItemsShown: Int = 2,
    onVehicleAddClick: () -> Unit
) {
    // Row count handed to RadioButtonGroup. It starts at initialItemsShown and rises to items.size
    // when the list is expanded.
    var itemsShowLimit by remember {
        mutableStateOf(initialItemsShown)
    }
    // True while collapsed, so the toggle reads "show more". Each click flips it.
    var moreButtonState by remember { mutableStateOf(true) }
    // Once false, nothing in this composable sets it back to true, so the toggle stays hidden for
    // the life of this remembered state.
    var displayShowButton by remember {
        mutableStateOf(true)
    }

    Surface (
        modifier = Modifier
            .fillMaxWidth()
    ){
        Column(
            modifier = modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            VehicleSelectorHeader(onVehicleAddClick)

            RadioButtonGroup(
                items = items,
                itemsShowLimit = itemsShowLimit,
                selectedValue = selectedValue
            )
            { index, realIndex ->
                onSelectionChanged(index, realIndex)
                // Keeps a chosen row beyond the initial rows visible by showing every row, so the
                // toggle cannot collapse the list again.
                if (realIndex >= initialItemsShown) {
                    displayShowButton = false
                    itemsShowLimit = items.size
                }
            }
            // With the default of 2 and 5 items, the toggle appears. One click shows 5 rows and
            // reads "show less", and a second click returns to 2 rows. With 2 or fewer items there
            // is no toggle.
            if (displayShowButton && items.size > initialItemsShown) {
                val text = when (moreButtonState) {
                    true -> stringResource(R.string.show_more)
                    false -> stringResource(R.string.show_less)
                }
                FillInButton(
                    modifier = Modifier.testTag("moreVehicles"),
                    onClick = {
                        itemsShowLimit = when (moreButtonState) {
                            true -> items.size
                            false -> initialItemsShown
                        }
                        moreButtonState = !moreButtonState
                    },
                    text = text)
            }
        }
    }
}

@Composable
fun VehicleSelectorHeader(onVehicleAddClick: () -> Unit) {
    // The title is pinned to the start and the add button to the end of one full-width row.
    Box (modifier = Modifier.fillMaxWidth()) {
        Text(
            modifier = Modifier
                .align(Alignment.CenterStart),
            style = AppTheme.typography.materialTypography.subtitle1,
            text = stringResource(R.string.vehicle_selector_title)
        )
        FillInButton(
            modifier = Modifier
                .align(Alignment.CenterEnd)
                .testTag("addVehicle"),
            onClick = onVehicleAddClick,
            text = stringResource(R.string.add_vehicle),
            enableIcon = R.drawable.ic_plus to R.string.add_vehicle_icon_description
        )
    }
}
