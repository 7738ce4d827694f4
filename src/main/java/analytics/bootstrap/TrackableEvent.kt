/*
 * An identifiable event that also carries a map of property values keyed by string.
 */
package analytics.bootstrap

interface TrackableEvent : AnalyticsIdentity {
    fun properties(): Map<String, *>
}
