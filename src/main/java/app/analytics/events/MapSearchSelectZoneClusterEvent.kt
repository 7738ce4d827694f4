/*
 * Builds a trackable event with a fixed default id and one property holding the cluster id.
 */
package app.analytics.events

import analytics.bootstrap.TrackableEvent

data class MapSearchSelectZoneClusterEvent (
    val eventId: String = "ondemmapsearch_select_zonecluster",
    private val clusterId: String? = null
) : TrackableEvent {
    override fun identifier(): String = eventId

    /**
     * A null clusterId still yields the cluster_id key, mapped to null.
     */
    override fun properties(): Map<String, String?> =
        mapOf(
            "cluster_id" to clusterId
        )

    override fun toString(): String =
        "ondemmapsearch_select_zonecluster_event(eventId=$eventId, clusterId=$clusterId)"
}
