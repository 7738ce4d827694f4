package com.mitavik.ondemand.legacy.api

import io.mitavik.api.shared.models.PriceDetail

/** The signed-out price quote; the service answers its price as a list. */
class ParkingZonePriceUnauthenticatedResponse(val price: List<PriceDetail>? = null)
