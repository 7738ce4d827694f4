/*
 * Holds the reservation screen's view state: time info, a filter count and venue info. newState
 * starts with an empty VenueInfo, and update returns a copy in which each non-null argument
 * replaces its field.
 */
package com.mitavik.android.features.planned.reservation

data class ReserveViewState(
    val timeInfo: TimeInfo,
    val filterCount: Int,
    val venueInfo: VenueInfo
) {
    // Values left null are taken from this state; the venue info is copied.
    fun update(
        timeInfo: TimeInfo? = null,
        filterCount: Int? = null,
        venueInfo: VenueInfo? = null
    ): ReserveViewState {
        return copy(
            timeInfo = timeInfo ?: this.timeInfo,
            filterCount = filterCount ?: this.filterCount,
            venueInfo = venueInfo ?: this.venueInfo.copy()
        )
    }

    companion object {
        /**
         * filterCount is zero unless given.
         */
        fun newState(timeInfo: TimeInfo, filterCount: Int = 0): ReserveViewState {
            return ReserveViewState(
                timeInfo = timeInfo,
                filterCount = filterCount,
                venueInfo = VenueInfo()
            )
        }
    }
}
