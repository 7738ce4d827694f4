/*
 * Renders one Discount as a vertical, start-aligned block: the title, two formatted detail lines
 * in a muted color, a gap, the description, a smaller gap and a closing divider. All colors, text
 * styles and spacings come from AppTheme, so the block follows the current theme.
 */
package io.mitavik.features.discounts.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import io.mitavik.core.theme.AppTheme
import model.Discount
import com.mitavik.parkcolumbus.R

/**
 * Promotion details
 */
@Composable
public fun PromotionDetails(modifier: Modifier = Modifier, discount: Discount) {
    // spacedBy(3.dp) adds its gap between every child, Spacers included, so the space above the
    // description is margin_md plus two 3.dp gaps.
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(3.dp),
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = discount.title,
            style = AppTheme.typography.materialTypography.subtitle1
        )
        // detailText is the format argument of promotion_detail_text; the resource supplies the
        // words around it.
        Text(
            text = stringResource(R.string.promotion_detail_text, discount.detailText),
            color = AppTheme.colors.textColorVariant,
            style = AppTheme.typography.materialTypography.body2
        )
        // detailValue is turned into text with toString() before formatting, so it appears as that
        // type prints itself.
        Text(
            text = stringResource(R.string.promotion_detail_value, discount.detailValue.toString()),
            color = AppTheme.colors.textColorVariant,
            style = AppTheme.typography.materialTypography.body2
        )
        // The 1.dp width only keeps the Spacer from being empty; its margin_md height separates
        // the details from the description.
        Spacer(Modifier.size(1.dp, AppTheme.dims.margin_md))
        Text(text = discount.description, style = AppTheme.typography.materialTypography.body1)
        Spacer(Modifier.size(1.dp, AppTheme.dims.margin_xs))
        Divider(color = AppTheme.colors.divider, thickness = 1.dp)
    }
}
