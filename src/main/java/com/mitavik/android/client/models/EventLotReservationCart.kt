/*
 * Cart record; workflow_state is private but still counts in equals and toString.
 */
package com.mitavik.android.client.models

data class EventLotReservationCart(
    val id: Int = 0,
    val total_price: String? = null,
    private val workflow_state: String? = null
)
