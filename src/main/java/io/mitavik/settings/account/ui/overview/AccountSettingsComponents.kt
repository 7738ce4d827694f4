/*
 * Renders one account-settings row at the theme's row height: a leading icon and a one-line title
 * on the left, with a chevron image pinned at the right end.
 */
package io.mitavik.settings.account.ui.overview

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import io.mitavik.core.theme.AppTheme
import com.mitavik.parkcolumbus.R

/**
 * The icon and its description arrive as resource ids resolved here, while the title is already a
 * resolved string; the caller's modifier is applied first, before the full-width and height
 * modifiers.
 */
@Composable
fun AccountSettingsRowComponent(
    title: String,
    @DrawableRes iconResource: Int,
    @StringRes iconContentDescription: Int,
    modifier: Modifier = Modifier
) {
    Row(
        modifier = modifier
            .fillMaxWidth()
            .height(AppTheme.dims.rowHeight),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        // As the only weighted child, this inner row gets all the width left after the chevron is
        // measured, so the 0.8 value does not shrink it and the chevron stays at the right edge.
        Row(
            modifier = Modifier
                .padding(start = AppTheme.dims.horizontalPadding)
                .weight(0.8f),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            Image(
                painterResource(iconResource),
                contentDescription = stringResource(iconContentDescription),
                Modifier.width(35.dp)
            )
            // Long titles are cut to one line ending in an ellipsis instead of pushing the chevron
            // off screen.
            Text(
                title,
                modifier = Modifier.padding(start = AppTheme.dims.horizontalPadding),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = AppTheme.typography.materialTypography.body1
            )
        }
        Image(
            painterResource(R.drawable.chevron),
            contentDescription = stringResource(R.string.chevron_description),
            modifier = Modifier.padding(
                start = AppTheme.dims.horizontalPadding,
                end = AppTheme.dims.horizontalPadding
            )
        )
    }
}
