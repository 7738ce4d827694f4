/*
 * Extends the parking request with start and stop dates as strings and a product id defaulting to
 * 0.
 */
package com.mitavik.android.client.api

import com.mitavik.ondemand.legacy.api.NewParkingActiveRequest

class ReservationOrderRequest : NewParkingActiveRequest() {
    var startDate: String? = null
    var stopDate: String? = null
    var productId: Int = 0
}
