/*
 * Turns a PaymentOptionsResponse into pickable option items, a row of icon ids, and a description
 * with a bold payment type. buildOptions and collectIcons both put the card brands first, then
 * wallet, PayPal and Google Pay when each flag is set. Only buildOptions moves Amex to the front.
 * Both paths get card icons from brandIconRes: directly, or through iconFor.
 */
package payments.methods

import android.content.Context
import android.content.res.Resources
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.StyleSpan
import com.mitavik.parkcolumbus.R
import io.mitavik.api.shared.models.payments.PaymentOptionsResponse
import io.mitavik.repo.payments.models.billing.BillingMethod
import io.mitavik.repo.payments.models.billing.BillingMethodTypes
import io.mitavik.repo.payments.models.billing.CardInfo
import io.mitavik.repo.payments.util.BillingMethodFilters
import io.mitavik.ui.components.PaymentMethodItem

fun BillingMethodFilters.createAllCardOptions(context: Context?): List<PaymentMethodItem> {
    // This passes every CardInfo.Brands brand string as the card list, with fixed boolean flags,
    // so the result covers all known card brands.
    val po = PaymentOptionsResponse(
        false,
        false,
        CardInfo.Brands.values().map { it.brand },
        true,
        true,
        true,
    )
    return buildOptions(po, context)
}

fun BillingMethodFilters.buildOptions(po: PaymentOptionsResponse, context: Context?):List<PaymentMethodItem> {
    val paymentOptions = mutableListOf<PaymentMethodItem>()
    // Cards go in first, so the wallet, PayPal and Google Pay items always come after every brand.
    addCardBrands(paymentOptions, po.creditCardTypesAccepted)
    if (po.walletAccepted) {
        paymentOptions.add(createOption(BillingMethodTypes.WALLET_TYPE, context))
    }
    if (po.paypalAccepted) {
        paymentOptions.add(createOption(BillingMethodTypes.PP_TYPE, context))
    }
    if (po.googlePayAccepted) {
        paymentOptions.add(createOption(BillingMethodTypes.GOOGLE_PAY, context))
    }
    return paymentOptions
}

/**
 * Each Amex entry goes to index 0 and the rest keep their order. For example, VISA, AMEX,
 * MASTERCARD becomes AMEX, VISA, MASTERCARD. Duplicates are not removed.
 */
private fun addCardBrands(list: MutableList<PaymentMethodItem>, elements: List<String>) {
    elements.forEach { brand ->
        val paymentMethod = PaymentMethodItem(BillingMethodFilters.brandIconRes(brand), brand)
        if (brand == CardInfo.Brands.AMEX_BRAND.brand) {
            list.add(0, paymentMethod)
        } else {
            list.add(paymentMethod)
        }
    }
}

fun BillingMethodFilters.createOption(
    billingMethod: BillingMethodTypes,
    context: Context?
): PaymentMethodItem {
    // A null context gives a null label. Any other type maps to the default option icon and label.
    return when (billingMethod) {
        BillingMethodTypes.WALLET_TYPE -> PaymentMethodItem(R.drawable.payment_icon_wallet, context?.getString(R.string.payment_wallet_label))
        BillingMethodTypes.PP_TYPE -> PaymentMethodItem(R.drawable.payment_icon_pay_pal, context?.getString(R.string.payment_pay_pal_label))
        BillingMethodTypes.GOOGLE_PAY -> PaymentMethodItem(R.drawable.payment_icon_google_pay, context?.getString(R.string.payment_google_pay_label))
        else -> {
            PaymentMethodItem(R.drawable.payment_icon_default_option, context?.getString(R.string.payment_default_option_label))
        }
    }
}
/**
 * A null or unknown brand falls back to the generic card icon, which matches the fallback in
 * iconFor.
 */
fun BillingMethodFilters.brandIconRes(brand: String?): Int {
    return when (brand) {
        CardInfo.Brands.VISA_BRAND.brand -> R.drawable.visa_icon
        CardInfo.Brands.AMEX_BRAND.brand -> R.drawable.american_express_icon
        CardInfo.Brands.MASTERCARD_BRAND.brand -> R.drawable.master_card_icon
        CardInfo.Brands.DISCOVER_BRAND.brand -> R.drawable.discover_icon
        CardInfo.Brands.JCB_BRAND.brand -> R.drawable.jcb_icon
        else -> R.drawable.payment_icon_generic_card
    }
}
fun BillingMethodFilters.collectIcons(selected: PaymentOptionsResponse?): ArrayList<Int> {
    val imageRowData = ArrayList<Int>()
    // A null response returns an empty list.
    selected?.let { paymentOptionsResponse ->
        paymentOptionsResponse.creditCardTypesAccepted.forEach { brand ->
            val billingMethod = BillingMethod().apply {
                creditCard = CardInfo().apply {
                    cardBrand = brand
                }
            }
            // Unlike addCardBrands, no Amex reordering happens here, so icons follow the response
            // order.
            imageRowData.add(billingMethod.iconFor())
        }
        when {
            paymentOptionsResponse.walletAccepted -> imageRowData.add(R.drawable.payment_icon_wallet)
        }
        when {
            paymentOptionsResponse.paypalAccepted -> imageRowData.add(R.drawable.payment_icon_pay_pal)
        }
        when {
            paymentOptionsResponse.googlePayAccepted -> imageRowData.add(R.drawable.payment_icon_google_pay)
        }
    }
    return imageRowData
}
fun BillingMethodFilters.buildDescription(
    resources: Resources,
    paymentType: String?,
    ): SpannableStringBuilder {
    // The result is the prefix, then the bold payment type, then the suffix, with one space added
    // on each side of the middle part.
    return SpannableStringBuilder().apply {
        append(SpannableString("${resources.getString(R.string.payment_description_prefix)} "))
        // A null paymentType is formatted as the text null. Trimming the middle piece keeps the
        // spacing down to the added spaces.
        SpannableString(resources.getString(R.string.payment_description_payment_type, paymentType.toString()).trim())
            .apply { setSpan(StyleSpan(Typeface.BOLD), 0, this.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE) }
            .also { append(it) }
        append(SpannableString(" ${resources.getString(R.string.payment_description_suffix)}"))
    }
}
