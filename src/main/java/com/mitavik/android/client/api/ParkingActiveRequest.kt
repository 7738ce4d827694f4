package com.mitavik.android.client.api

import com.mitavik.ondemand.legacy.api.NewParkingActiveRequest

/**
 * The parking request under its older name.
 */
typealias ParkingActiveRequest = NewParkingActiveRequest
