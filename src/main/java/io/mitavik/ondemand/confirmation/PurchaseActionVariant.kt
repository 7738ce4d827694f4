/*
 * Maps an experiment integer to a variant: only 2 gives Dialog, while 0, 1 or any other value
 * gives Checkout.
 */
package io.mitavik.ondemand.confirmation

enum class PurchaseActionVariant {
    Checkout, Dialog;

    companion object {
        fun fromValue(value: Int): PurchaseActionVariant = when (value) {
            2 -> Dialog
            else -> Checkout
        }
    }
}
