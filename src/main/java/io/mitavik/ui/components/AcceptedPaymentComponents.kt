/*
 * Places payment icons and their labels together in one horizontal row. Each label sits right
 * after its own icon, with the same theme spacing between every element.
 */
package io.mitavik.ui.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import io.mitavik.core.theme.AppTheme

/**
 * The payment methods a zone accepts, in one row: each one's icon and its label, if any.
 */
@Composable
fun AcceptedPaymentComponents(paymentMethods: List<PaymentMethodItem>, modifier: Modifier = Modifier) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(AppTheme.dims.margin_xs),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // An item without a label shows its icon alone, and its null content description leaves
        // the icon unannounced by screen readers.
        paymentMethods.forEach { item ->
            Image(
                painterResource(item.iconRes),
                contentDescription = item.label,
                modifier = Modifier.height(AppTheme.dims.margin_lg),
            )
            item.label?.let { Text(it, style = AppTheme.typography.materialTypography.caption) }
        }
    }
}
