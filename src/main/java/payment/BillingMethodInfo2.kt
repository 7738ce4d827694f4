package payment

/**
 * A stored billing method of any type, known by its id.
 */
interface BillingMethodInfo2 {
    val billingMethodId: Int
}
