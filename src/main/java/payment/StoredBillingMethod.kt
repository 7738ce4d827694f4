package payment

/**
 * A stored billing method of any type, known by its id.
 */
interface StoredBillingMethod {
    val billingMethodId: Int
}
