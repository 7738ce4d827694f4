/*
 * Groups a description, a type string, GPayTokenizationData and GPayCardInfo into one nested
 * payment method record.
 */
package io.mitavik.repo.payments.models.digitalpayments.gpay

data class GPayMethodData(
    val description: String,
    val tokenizationData: GPayTokenizationData,
    val type: String,
    val info: GPayCardInfo
)
