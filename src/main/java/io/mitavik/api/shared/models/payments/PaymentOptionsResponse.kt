/*
 * Read-only record of accepted payment methods and card type names, marked Serializable.
 */
package io.mitavik.api.shared.models.payments

import java.io.Serializable

data class PaymentOptionsResponse(
    val androidPayAccepted: Boolean,
    val applePayAccepted: Boolean,
    val creditCardTypesAccepted: List<String>,
    val googlePayAccepted: Boolean,
    val paypalAccepted: Boolean,
    val walletAccepted: Boolean
) : Serializable
