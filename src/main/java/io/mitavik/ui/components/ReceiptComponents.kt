/*
 * Builds a receipt from two-column rows, with the title at the start and the value at the end.
 * ReceiptItems lists the given lines and appends a bold total labelled from resources.
 * ReceiptSection puts the caller's content above a tappable promotion-code line.
 */
package io.mitavik.ui.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import io.mitavik.core.theme.AppTheme
import resources.R

/**
 * One line of a receipt: what is charged and its amount.
 */
data class ReceiptItem(val title: String, val value: String)

@Composable
private fun ReceiptRow(title: String, value: String, fontWeight: FontWeight = FontWeight.Normal) {
    Row(modifier = Modifier.fillMaxWidth().padding(vertical = AppTheme.dims.margin_xxs)) {
        // The title's weight gives it the width left after the value is measured, so the value
        // stays at the end and a long title wraps.
        Text(text = title, fontWeight = fontWeight, modifier = Modifier.weight(1f))
        Text(text = value, fontWeight = fontWeight)
    }
}

/**
 * The receipt's lines, then a divider and the total.
 */
@Composable
fun ReceiptItems(items: List<ReceiptItem>, totalItem: String) {
    Column(modifier = Modifier.fillMaxWidth()) {
        items.forEach { ReceiptRow(it.title, it.value) }
        Divider(color = AppTheme.colors.divider)
        // The total is shown exactly as passed in; nothing here adds up the item values.
        ReceiptRow(stringResource(R.string.receipt_total), totalItem, FontWeight.Bold)
    }
}

/**
 * The receipt's content above the promotion code entry, which reads how many codes are applied.
 */
@Composable
fun ReceiptSection(promoCodeCount: Int, addPromoCodeAction: () -> Unit, content: @Composable ColumnScope.() -> Unit) {
    Column(modifier = Modifier.fillMaxWidth()) {
        content()
        // clickable comes before padding, so the tap area includes the vertical padding. The test
        // tag lets UI tests find this line.
        Text(
            text = if (promoCodeCount > 0) {
                // A count of 2 is formatted into the applied-codes string; a count of 0 or less
                // shows the prompt to enter a code instead.
                stringResource(R.string.promo_code_applied, promoCodeCount)
            } else {
                stringResource(R.string.enter_a_promotion)
            },
            color = AppTheme.colors.materialColors.primary,
            modifier = Modifier
                .testTag("addPromoCode")
                .clickable(onClick = addPromoCodeAction)
                .padding(vertical = AppTheme.dims.margin_xs),
        )
    }
}
