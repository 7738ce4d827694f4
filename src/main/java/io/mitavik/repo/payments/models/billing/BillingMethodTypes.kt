/*
 * Maps billing type strings to enum constants.
 */
package io.mitavik.repo.payments.models.billing

enum class BillingMethodTypes(val type: String) {
    CREDIT_TYPE("Creditcard"),
    PP_TYPE("Paypal"),
    APPLE_PAY("ApplePay"),
    GOOGLE_PAY("GooglePay"),
    WALLET_TYPE("Prepaid"),
    SPACE_TYPE("Space"),
    ;

    companion object {
        /**
         * Matching is exact and case-sensitive, so any unrecognized string, such as "creditcard",
         * falls back to SPACE_TYPE instead of failing.
         */
        fun toTypes(type: String): BillingMethodTypes {
            return when (type) {
                CREDIT_TYPE.type -> CREDIT_TYPE
                PP_TYPE.type -> PP_TYPE
                APPLE_PAY.type -> APPLE_PAY
                GOOGLE_PAY.type -> GOOGLE_PAY
                WALLET_TYPE.type -> WALLET_TYPE
                SPACE_TYPE.type -> SPACE_TYPE
                else -> SPACE_TYPE
            }
        }
    }
}
