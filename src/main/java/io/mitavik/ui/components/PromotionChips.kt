/*
 * Shows a wrapping row of promo code chips whose first slot holds an outlined "add" chip, plus an
 * input field that replaces that chip while a code is being typed. One remembered flag switches
 * between the two views. Tapping the add chip clears the flag, which shows the input and starts an
 * effect that scrolls the optional scroll state to its end. The input's search action sets the
 * flag back. A second remembered state holds the input's label, text and error, and every edit or
 * clear resets the error.
 */
package io.mitavik.ui.components

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.ConstraintSet
import com.google.accompanist.flowlayout.FlowRow
import io.mitavik.core.theme.AppTheme
import resources.R

@Composable
public fun PromotionChips(
    modifier: Modifier = Modifier,
    promoCodes: Set<String> = setOf(
        "",
        "promocode",
        "promocode2",
        "promocode3",
        "promocode4",
        "promocode5",
        "promocode6",
        "promocode7",
        "promocode8"
    ),
    scrollState: ScrollState? = null,
    onClick: () -> Unit,
) {
    // This is the single switch for both views. When true, the add chip fills the first slot. When
    // false, the input field is shown and the add chip is dropped.
    val isAddPromoCodeButtonVisable: MutableState<Boolean> = remember {
        mutableStateOf(true)
    }
    // The set is remembered so it is built once rather than on every recomposition. It places
    // "icon" and "text" side by side, 12dp from each outer edge with 6dp between them and 6dp
    // above and below.
    val constraints = remember {
        ConstraintSet {
            val icon = createRefFor("icon")
            val text = createRefFor("text")

            constrain(icon) {
                top.linkTo(parent.top, margin = 6.dp)
                bottom.linkTo(parent.bottom, margin = 6.dp)
                start.linkTo(parent.start, margin = 12.dp)
                end.linkTo(text.start, margin = 6.dp)
            }

            constrain(text) {
                top.linkTo(parent.top, margin = 6.dp)
                bottom.linkTo(parent.bottom, margin = 6.dp)
                end.linkTo(parent.end, margin = 12.dp)
                start.linkTo(icon.end, margin = 6.dp)
            }
        }
    }
    // The field starts with the label "Promo code", no error and empty text. Each change goes
    // through copy, so the label is kept across edits.
    var inputFieldState: InputFieldState by remember {
        mutableStateOf(InputFieldState("Promo code", null, ""))
    }

    // The effect is keyed on the flag, so it restarts only when visibility flips. It scrolls only
    // when the input has just appeared and a scroll state was passed, animating to maxValue so the
    // end of the scrollable content comes into view.
    LaunchedEffect(isAddPromoCodeButtonVisable.value) {
        if (!isAddPromoCodeButtonVisable.value) {
            if (scrollState != null) {
                scrollState.animateScrollTo(scrollState.maxValue)
            }
        }
    }

    // The input is composed before the FlowRow and only while the add chip is hidden. It uses its
    // own padding rather than the caller's modifier.
    if (!isAddPromoCodeButtonVisable.value) {
        InputField(
            modifier = Modifier.padding(
                start = AppTheme.dims.margin_xs,
                top = AppTheme.dims.margin_xs,
                end = AppTheme.dims.margin_xs,
                bottom = AppTheme.dims.margin_xs
            ),
            label = inputFieldState.label,
            value = inputFieldState.text,
            errorMessage = inputFieldState.error,
            isInputError = inputFieldState.hasError,
            keyboardActions = KeyboardActions(onSearch = {
                isAddPromoCodeButtonVisable.value = true
            }),
            imeAction = ImeAction.Search,
            trailingIcon = {
                if (inputFieldState.text.isBlank()) {
                    // With blank text, the trailing slot shows the location icon. Any other text
                    // shows the clear icon below.
                    Icon(
                        painter = painterResource(R.drawable.ic_maps_mylocation),
                        contentDescription = stringResource(R.string.use_current_location),
                        modifier = Modifier.clickable {

                        },
                        tint = AppTheme.colors.materialColors.onSurface
                    )
                } else {
                    Icon(
                        painter = painterResource(R.drawable.ic_close),
                        contentDescription = stringResource(R.string.clear),
                        modifier = Modifier.clickable {
                            // Clearing empties the text and also drops the error.
                            inputFieldState = inputFieldState.copy(text = "", error = null)
                        },
                        tint = if (inputFieldState.hasError) {
                            // The clear icon takes the error colour only while the state reports
                            // an error.
                            AppTheme.colors.materialColors.error
                        } else {
                            AppTheme.colors.materialColors.onSurface
                        }
                    )
                }
            },
            onValueChange = {
                inputFieldState = inputFieldState.copy(text = it, error = null)
            }
        )
    }

    // The caller's modifier applies to this row only. Chips that do not fit the width wrap onto
    // the next line.
    FlowRow(
        modifier = modifier
            .fillMaxWidth()
            .padding(start = AppTheme.dims.margin_xs, end = AppTheme.dims.margin_xs)
    ) {
        // The default set keeps insertion order, so index 0 is the first entry listed. That entry
        // is never drawn as text, because its slot is either the add chip or nothing. With the
        // default nine entries, at most eight code chips appear.
        promoCodes.forEachIndexed { index, text ->
            if (index == 0) {
                if (isAddPromoCodeButtonVisable.value) {
                    ConstraintLayout(
                        constraintSet = constraints,
                        modifier = Modifier
                            .padding(end = 4.dp, bottom = 4.dp)
                            .clip(RoundedCornerShape(18))
                            .border(1.dp, Color.Blue, RoundedCornerShape(18))
                            .clickable {
                                // Clearing the flag removes this chip, shows the input and
                                // triggers the scroll effect above.
                                isAddPromoCodeButtonVisable.value = false
                            }
                    ) {
                    }
                }
            } else {
                // Each entry after the first becomes a filled blue chip with white text. For
                // example, "promocode2" shows as "PROMOCODE2".
                Box(
                    modifier = Modifier
                        .padding(end = 4.dp, bottom = 4.dp)
                        .background(
                            Color.Blue,
                            RoundedCornerShape(18)
                        )
                ) {
                    Text(
                        text = text.uppercase(),
                        modifier = Modifier
                            .align(Alignment.Center)
                            .padding(start = 12.dp, top = 4.dp, end = 12.dp, bottom = 6.dp),
                        color = Color.White,
                        style = AppTheme.typography.materialTypography.body2.copy(fontWeight = FontWeight.Medium)
                    )
                }

            }
        }
    }


}
