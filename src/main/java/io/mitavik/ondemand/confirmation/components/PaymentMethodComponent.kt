/*
 * Renders the payment method card. The payment method in the view state's billing info is mapped
 * to a title, a body text and an icon resource, and these fill one icon-and-text row. The pencil
 * button in the card header passes taps to the caller's edit action. Card brands show their brand
 * name as the title and the card description as the body. Every other state uses the same string
 * for both title and body.
 */
package io.mitavik.ondemand.confirmation.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.mitavik.parkcolumbus.R
import io.mitavik.core.theme.AppTheme
import io.mitavik.repo.sessions.models.ui.billing.CardBrand
import io.mitavik.ui.components.PaymentMethodItem
import io.mitavik.ui.components.TitledCard
import io.mitavik.ondemand.views.EditablePencilIndicator
import app.payments.PaymentMethod

/**
 * Keeps no state of its own, so the card is redrawn from each new view state, and
 * editPaymentMethodAction is invoked only from the pencil button.
 */
@Composable
internal fun PaymentMethodDetailsComponent(
    paymentMethodViewState: PaymentMethodViewState,
    editPaymentMethodAction: () -> Unit,
) {
    // The test tag "editPaymentMethod" lets UI tests find the pencil button.
    TitledCard(
        paymentMethodItem = PaymentMethodItem(R.drawable.payment_method_icon),
        title = stringResource(R.string.payment_method_title),
        iconButton = {
            EditablePencilIndicator(
                modifier = Modifier.testTag("editPaymentMethod"),
                contentDescription = stringResource(R.string.edit_payment_method_description),
                onClick = editPaymentMethodAction,
            )
        },
    ) {
        // The when is an expression, so it must cover every PaymentMethod case and every
        // CardBrand, and a new subtype or brand needs a branch here before this compiles. The
        // title feeds only the icon's content description, and the body is the visible text.
        val (title, body, iconRes) = when (val paymentMethod = paymentMethodViewState.billingInfo.paymentMethod) {
            is PaymentMethod.CreditCard -> when (paymentMethod.brand) {
                CardBrand.AmericanExpress -> Triple(
                    stringResource(R.string.american_express),
                    paymentMethod.description,
                    R.drawable.american_express_icon,
                )

                CardBrand.Visa -> Triple(
                    stringResource(R.string.visa),
                    paymentMethod.description,
                    R.drawable.visa_icon,
                )

                CardBrand.MasterCard -> Triple(
                    stringResource(R.string.master_card),
                    paymentMethod.description,
                    R.drawable.master_card_icon,
                )

                CardBrand.Discover -> Triple(
                    stringResource(R.string.discover),
                    paymentMethod.description,
                    R.drawable.discover_icon,
                )

                CardBrand.JCB -> Triple(
                    stringResource(R.string.jcb),
                    paymentMethod.description,
                    R.drawable.jcb_icon,
                )

                // An unrecognized brand falls back to the same no-payment-method text and generic
                // icon as Empty.
                CardBrand.NotFound -> Triple(
                    stringResource(R.string.no_payment_method),
                    stringResource(R.string.no_payment_method),
                    R.drawable.payment_method_icon,
                )
            }

            PaymentMethod.Empty -> Triple(
                stringResource(R.string.no_payment_method),
                stringResource(R.string.no_payment_method),
                R.drawable.payment_method_icon,
            )

            // Failed is shown exactly like Empty, so a load failure reads as no payment method
            // rather than as an error.
            PaymentMethod.Failed -> Triple(
                stringResource(R.string.no_payment_method),
                stringResource(R.string.no_payment_method),
                R.drawable.payment_method_icon,
            )

            // Loading and Unavailable each have their own strings and icons, separate from the
            // no-payment-method case.
            PaymentMethod.Loading -> Triple(
                stringResource(R.string.loading_payment_method),
                stringResource(R.string.loading_payment_method),
                R.drawable.loading_payment_method_icon,
            )

            PaymentMethod.Unavailable -> Triple(
                stringResource(R.string.unavailable_payment_method),
                stringResource(R.string.unavailable_payment_method),
                R.drawable.unavailable_payment_method_icon,
            )

            is PaymentMethod.Wallet -> Triple(
                stringResource(R.string.wallet_balance, paymentMethod.balance.toString()),
                stringResource(R.string.wallet_balance, paymentMethod.balance.toString()),
                R.drawable.wallet_icon,
            )
        }

        Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Bottom) {
            // The icon's height is capped at 20dp, and its content description is the title, so a
            // screen reader announces the brand (for example Visa) while the visible text shows
            // the card description.
            Image(
                painter = painterResource(id = iconRes),
                contentDescription = title,
                modifier = Modifier.heightIn(max = 20.dp)
            )
            // Adds a margin_xs horizontal gap between the icon and the text; the 1dp height stays
            // below the row's height.
            Spacer(modifier = Modifier.size(AppTheme.dims.margin_xs, 1.dp))
            // The Row aligns its children to the bottom, and this top padding adds margin_xs above
            // the text within that alignment.
            Text(
                text = body,
                style = AppTheme.typography.materialTypography.body1,
                modifier = Modifier.padding(top = AppTheme.dims.margin_xs),
                color = AppTheme.colors.standardTextColor
            )
        }
    }
}
