/*
 * Models the license plate confirmation dialog opening as an identity carrying only its eventId.
 */
package app.analytics.events2

import analytics.bootstrap.AnalyticsIdentity

data class ConfirmLicensePlateDialogOpenedEvent(
    val eventId: String = "Confirm License Plate Dialog Opened"
) : AnalyticsIdentity {
    override fun identifier(): String = eventId
}
