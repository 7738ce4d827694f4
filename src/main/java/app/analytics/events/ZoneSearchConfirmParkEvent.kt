/*
 * Represents confirming parking from the on-demand zone search as an analytics event that carries
 * the signage code alongside its id.
 */
package app.analytics.events

import analytics.bootstrap.TrackableEvent

internal class ZoneSearchConfirmParkEvent(private val eventId: String = "ondemzonesearch_select_comfirmpark", private val signageCode: String) : TrackableEvent {
    override fun identifier(): String = eventId

    /**
     * Reports the signage code as the only property, under the key signage_code.
     */
    override fun properties(): Map<String, String> = mapOf(
        "signage_code" to signageCode,
    )

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ZoneSearchConfirmParkEvent) return false
        if (identifier() != other.identifier()) return false
        // Two events with the same id but different signage codes are unequal, and the hash below
        // combines both fields as 31 * idHash + codeHash.
        if (signageCode != other.signageCode) return false

        return true
    }

    override fun hashCode(): Int = 31 * identifier().hashCode() + signageCode.hashCode()

    override fun toString(): String = "ondemzonesearch_select_comfirmpark_event(eventId=${identifier()}, signageCode=$signageCode)"
}
