package app.analytics.events2

import analytics.bootstrap.AnalyticsIdentity

/**
 * Only the eventId is carried. The skip action itself adds no data.
 */
data class SkipLocationSharingEvent(
    override val eventId: String = "Skip Location Sharing"
) : AnalyticsIdentity
