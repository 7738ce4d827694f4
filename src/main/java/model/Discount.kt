package model

/**
 * A promotion applied to a purchase, as its detail card shows it.
 */
data class Discount(
    val title: String,
    val detailText: String,
    val detailValue: Number,
    val description: String,
)
