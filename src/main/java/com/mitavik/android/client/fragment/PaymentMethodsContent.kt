/*
 * Composable content that shows the zone detail fragment's accepted payment methods, padded with
 * the theme's horizontal spacing on both sides and its vertical spacing at the top.
 */
package com.mitavik.android.client.fragment

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import io.mitavik.core.theme.AppTheme
import io.mitavik.ui.components.AcceptedPaymentComponents

internal class PaymentMethodsContent(private val fragment: OnDemandZoneDetailInfoFragment) :
    @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // remember keeps the same state object across recompositions, and reading it through by
        // makes recomposition follow its changes.
        val paymentMethods by remember { fragment.paymentMethods }
        AcceptedPaymentComponents(
            paymentMethods,
            Modifier.padding(
                start = AppTheme.dims.horizontalSpacing,
                top = AppTheme.dims.verticalSpacing,
                end = AppTheme.dims.horizontalSpacing
            )
        )
    }
}
