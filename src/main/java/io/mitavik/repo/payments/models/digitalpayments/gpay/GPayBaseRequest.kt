/*
 * Google Pay request root: API version is fixed at construction, while methods, transaction and
 * merchant info can be set later.
 */
package io.mitavik.repo.payments.models.digitalpayments.gpay

data class GPayBaseRequest(
    val apiVersion: Int,
    val apiVersionMinor: Int,
    var allowedPaymentMethods: List<GPayBaseCardPaymentMethod>? = null,
    var transactionInfo: GPayTransactionInfo? = null,
    var merchantInfo: GPayMerchantInfo? = null
)
