/*
 * Models the license plate confirmation continue event as an identity carrying only its eventId.
 */
package app.analytics.events2

import analytics.bootstrap.AnalyticsIdentity

data class ConfirmLicensePlateContinueEvent(
    val eventId: String = "Confirm License Plate Continue"
) : AnalyticsIdentity {
    override fun identifier(): String = eventId
}
