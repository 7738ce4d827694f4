/*
 * The two looks a purchase button can take: GPAY or NORMAL.
 */
package io.mitavik.ondemand.confirmation.components

enum class PurchaseButtonStyle {
    GPAY, NORMAL
}
