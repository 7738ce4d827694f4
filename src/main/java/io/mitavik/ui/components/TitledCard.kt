/*
 * Supplies card and detail building blocks. TitledCard fills the width and pads its body by
 * margin_md. Its header row holds the item's icon, the title and an optional action, and the
 * caller's content sits below a small gap. The two detail composables stack a caption over body
 * text, and the second puts caller content after the value on the same line.
 */
package io.mitavik.ui.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Card
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import io.mitavik.core.theme.AppTheme

/**
 * A card with an icon and a title in its header, an optional action at the header's end, and the
 * content below.
 */
@Composable
fun TitledCard(
    title: String,
    paymentMethodItem: PaymentMethodItem,
    modifier: Modifier = Modifier,
    iconButton: (@Composable () -> Unit)? = null,
    content: @Composable ColumnScope.() -> Unit,
) {
    // fillMaxWidth is chained after the caller's modifier, so the card fills whatever width the
    // caller's constraints leave.
    Card(modifier = modifier.fillMaxWidth(), shape = AppTheme.shapes.button) {
        Column(modifier = Modifier.padding(AppTheme.dims.margin_md)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // The icon's description is the item's label; with no label the icon is treated as
                // decorative.
                Image(
                    painter = painterResource(paymentMethodItem.iconRes),
                    contentDescription = paymentMethodItem.label,
                )
                Spacer(Modifier.width(AppTheme.dims.margin_xs))
                // weight(1f) gives the title the leftover width, keeping the action at the
                // header's end. With no action, the title spans to the card's edge.
                Text(
                    text = title,
                    style = AppTheme.typography.h7,
                    modifier = Modifier.weight(1f),
                )
                iconButton?.invoke()
            }
            // A Spacer with only top padding takes that padding as its height, which leaves a
            // margin_xs gap above the content.
            Spacer(Modifier.padding(top = AppTheme.dims.margin_xs))
            content()
        }
    }
}

/**
 * A caption over its value.
 */
@Composable
fun VerticalTwoItemDetail(title: String, content: String, modifier: Modifier = Modifier) {
    Column(modifier = modifier) {
        Text(text = title, style = AppTheme.typography.materialTypography.caption)
        Text(text = content, style = AppTheme.typography.materialTypography.body1)
    }
}

/**
 * A caption over its value, with more content after the value on the same line.
 */
@Composable
fun VerticalTwoItemDetailWithContent(
    title: String,
    contentString: String,
    modifier: Modifier = Modifier,
    contentComposable: @Composable () -> Unit,
) {
    Column(modifier = modifier) {
        Text(text = title, style = AppTheme.typography.materialTypography.caption)
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(text = contentString, style = AppTheme.typography.materialTypography.body1)
            // Separates the value from the extra content, which the Row centres vertically against
            // it.
            Spacer(Modifier.width(AppTheme.dims.margin_xs))
            contentComposable()
        }
    }
}
