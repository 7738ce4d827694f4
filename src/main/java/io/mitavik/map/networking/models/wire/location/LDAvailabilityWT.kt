package io.mitavik.map.networking.models.wire.location

import io.mitavik.map.networking.models.display.Allowance

//start ld service models
data class LDAvailabilityWT(
    val score: Int,
    val allowance: Allowance
)
