/*
 * Wraps a single merchant name string in a data class, giving it value equality and copy.
 */
package io.mitavik.repo.payments.models.digitalpayments.gpay

data class GPayMerchantInfo(
    val merchantName: String
)
