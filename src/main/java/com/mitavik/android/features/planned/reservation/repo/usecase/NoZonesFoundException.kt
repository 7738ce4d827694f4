package com.mitavik.android.features.planned.reservation.repo.usecase

/**
 * A search found no reservable zone in the bounds. One shared instance, so callers compare it by
 * identity.
 */
object NoZonesFoundException : Exception("No reservation zones found") {
    val instance: NoZonesFoundException
        get() = this
}
