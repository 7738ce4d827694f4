package io.mitavik.ui.components

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import io.mitavik.core.theme.AppTheme
import io.mitavik.ui.components.button.SimpleButton
import resources.R

/**
 * The zone screen's bar: a back button, and the zone's code once the header (zoneHeight, in the
 * scroll's pixels) has scrolled out of sight.
 */
@Composable
fun ZoneTopBar(signageCode: String?, scrollState: ScrollState, zoneHeight: Float, onBackClick: () -> Unit) {
    val title = if (signageCode != null && zoneHeight > 0f && scrollState.value >= zoneHeight) {
        "${stringResource(R.string.zone)} $signageCode"
    } else {
        ""
    }
    TopBar(
        text = title,
        navigationIcon = {
            IconButton(onClick = onBackClick) {
                Icon(
                    painterResource(R.drawable.ic_arrow_back),
                    contentDescription = stringResource(R.string.back_content_description),
                )
            }
        },
    )
}

/**
 * The zone's number and location, with the actions to enter a space number (when the zone asks for
 * one) and to change the payment method.
 */
@Composable
fun ZoneHeader(
    zone: String,
    modifier: Modifier = Modifier,
    locationName: String,
    zoneDetailLabel: String,
    showSpaceSelector: Boolean,
    onSpaceClick: () -> Unit,
    onPaymentClick: () -> Unit,
) {
    Column(modifier = modifier.fillMaxWidth().padding(AppTheme.dims.margin_md)) {
        Text(text = "${stringResource(R.string.zone)} $zone", style = AppTheme.typography.materialTypography.h5)
        if (locationName.isNotEmpty()) {
            Text(text = locationName, style = AppTheme.typography.materialTypography.subtitle1)
        }
        Text(
            text = "$zoneDetailLabel ${stringResource(R.string.zone_name_suffix)}",
            color = AppTheme.colors.hintTextColor,
            style = AppTheme.typography.materialTypography.caption,
        )
        Row {
            if (showSpaceSelector) {
                SimpleButton(onClick = onSpaceClick, text = stringResource(R.string.space_number_label))
            }
            SimpleButton(onClick = onPaymentClick, text = stringResource(R.string.payment_button))
        }
    }
}
