/*
 * Represents completing Google sign-in as an analytics event that carries just an id, which drives
 * equality, hashing and toString.
 */
package app.analytics.events

import analytics.bootstrap.AnalyticsIdentity

internal class CompleteSignInGoogleEvent(private val eventId: String = "complete_signin_google") : AnalyticsIdentity {
    override fun identifier(): String = eventId

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CompleteSignInGoogleEvent) return false
        if (identifier() != other.identifier()) return false

        return true
    }

    /**
     * Taking the hash from the id alone keeps it consistent with equals.
     */
    override fun hashCode(): Int = identifier().hashCode()

    override fun toString(): String = "complete_signin_google_event(eventId=${identifier()})"
}
