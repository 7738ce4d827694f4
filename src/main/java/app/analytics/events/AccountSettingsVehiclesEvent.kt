/*
 * Represents the vehicles selection in account settings as an analytics event identified by one
 * string, which equality, hashing and toString all use.
 */
package app.analytics.events

import analytics.bootstrap.AnalyticsIdentity

internal class AccountSettingsVehiclesEvent(private val eventId: String = "acctsettings_select_vehicles") : AnalyticsIdentity {
    override fun identifier(): String = eventId

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AccountSettingsVehiclesEvent) return false
        if (identifier() != other.identifier()) return false

        return true
    }

    /**
     * The hash comes from the id alone, matching the single field that equals compares.
     */
    override fun hashCode(): Int = identifier().hashCode()

    override fun toString(): String = "acctsettings_select_vehicles_event(eventId=${identifier()})"
}
