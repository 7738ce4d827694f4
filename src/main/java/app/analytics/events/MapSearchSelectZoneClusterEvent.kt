package app.analytics.events

import analytics.bootstrap.TrackableEvent

data class MapSearchSelectZoneClusterEvent (
    override val eventId: String = "ondemmapsearch_select_zonecluster",
    private val clusterId: String? = null
) : TrackableEvent {
    /**
     * A null clusterId stays in the map as a null value under cluster_id.
     */
    override val properties: Map<String, String?>
        get() = mapOf(
            "cluster_id" to clusterId
        )

    override fun toString(): String =
        "ondemmapsearch_select_zonecluster_event(eventId=$eventId, clusterId=$clusterId)"
}
