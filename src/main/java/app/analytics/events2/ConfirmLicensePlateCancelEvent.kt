/*
 * Models the license plate confirmation cancel event as an identity with only an eventId.
 */
package app.analytics.events2

import analytics.bootstrap.AnalyticsIdentity

data class ConfirmLicensePlateCancelEvent(
    val eventId: String = "Confirm License Plate Cancel"
) : AnalyticsIdentity {
    override fun identifier(): String = eventId
}
