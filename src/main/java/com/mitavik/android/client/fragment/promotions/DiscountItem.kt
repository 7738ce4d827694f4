/*
 * Mutable state of one promotion row: code, selection, and whether it is locked.
 */
package com.mitavik.android.client.fragment.promotions

class DiscountItem {
    var selected = false
    var inactive = false
    var promoCode: String? = null
}
