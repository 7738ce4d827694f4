/*
 * Models the tap on adding a pass to Google Wallet as an identity with only an eventId.
 */
package app.analytics.events2

import analytics.bootstrap.AnalyticsIdentity

data class TapAddPassToGoogleWalletEvent(
    val eventId: String = "Tap Add Pass To Google Wallet"
) : AnalyticsIdentity {
    override fun identifier(): String = eventId
}
