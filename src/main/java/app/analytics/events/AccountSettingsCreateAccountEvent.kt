/*
 * Represents the create-account selection in account settings as an analytics event that holds
 * only an id; equality, hashing and the text form all read that id through identifier().
 */
package app.analytics.events

import analytics.bootstrap.AnalyticsIdentity

internal class AccountSettingsCreateAccountEvent(private val eventId: String = "acctsettings_select_createacct") : AnalyticsIdentity {
    override fun identifier(): String = eventId

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AccountSettingsCreateAccountEvent) return false
        if (identifier() != other.identifier()) return false

        return true
    }

    /**
     * Hashing only the id keeps hashCode consistent with equals.
     */
    override fun hashCode(): Int = identifier().hashCode()

    override fun toString(): String = "acctsettings_select_createacct_event(eventId=${identifier()})"
}
