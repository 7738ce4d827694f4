/*
 * Maps a billing method to a drawable resource id by checking its fields in a fixed order, with
 * the generic card icon as the fallback.
 */
package payments.methods

import com.mitavik.parkcolumbus.R
import io.mitavik.repo.payments.models.billing.BillingMethod
import io.mitavik.repo.payments.models.billing.BillingMethodTypes
import io.mitavik.repo.payments.util.BillingMethodFilters

fun BillingMethod.iconFor(): Int =
    when {
        // A non-empty card brand is checked first, so a method that has both card and wallet data
        // shows the brand icon.
        !creditCard?.cardBrand.isNullOrEmpty() ->
            BillingMethodFilters.brandIconRes(creditCard?.cardBrand)

        wallet != null || BillingMethodTypes.WALLET_TYPE.type == billingType ->
            R.drawable.payment_icon_wallet

        payPal != null || BillingMethodTypes.PP_TYPE.type == billingType ->
            R.drawable.payment_icon_pay_pal

        BillingMethodTypes.GOOGLE_PAY.type == billingType ->
            R.drawable.payment_icon_google_pay

        else ->
            R.drawable.payment_icon_generic_card
    }
