/*
 * Represents the sign-in selection in account settings as an analytics event that holds only an
 * id, which has a default but can be set to any other value.
 */
package app.analytics.events

import analytics.bootstrap.AnalyticsIdentity

internal class AccountSettingsSignInEvent(private val eventId: String = "acctsettings_select_signin") : AnalyticsIdentity {
    override fun identifier(): String = eventId

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AccountSettingsSignInEvent) return false
        // Two instances of this class built with different ids are unequal, so a custom id makes a
        // distinct event.
        if (identifier() != other.identifier()) return false

        return true
    }

    override fun hashCode(): Int = identifier().hashCode()

    override fun toString(): String = "acctsettings_select_signin_event(eventId=${identifier()})"
}
