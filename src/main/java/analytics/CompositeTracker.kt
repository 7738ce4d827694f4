/*
 * Fans every tracking call out to a registered set of trackers, so callers report to several
 * analytics back ends through one object. Registration copies the guarded list into a volatile
 * array, and each forwarding method loops over that array without locking. The base logEvent is
 * not overridden but still reaches every tracker, because it calls the overridden trackProduct or
 * trackProductEvent.
 */
package analytics

import analytics.bootstrap.AnalyticsIdentity
import analytics.bootstrap.TrackableEvent
import io.mitavik.analytics.logging.AnalyticsLogType

/**
 * AnalyticsLogger composite containing Analog objects.
 *
 * @see addTracker
 */
object CompositeTracker : AnalyticsTracker() {

    /**
     * Changed only inside its own monitor, and read only to rebuild trackerArray.
     */
    private val trackers = mutableListOf<AnalyticsTracker>()

    /**
     * Snapshot read by every forwarding loop and replaced rather than changed, so a loop already
     * running keeps its old array and sees a newly added tracker only on the next call.
     */
    @Volatile
    private var trackerArray = arrayOf<AnalyticsTracker>()


    /**
     * Adds an Analog as a logger source.
     *
     * @param cassetteTape an Analog implementation.
     */
    @JvmStatic
    fun addTracker(cassetteTape: AnalyticsTracker) {
        // Adding the composite to itself would make each forwarding call recurse without end.
        if (cassetteTape === this) {
            throw IllegalArgumentException("Cannot insert Analog into itself.")
        }
        synchronized(trackers) {
            trackers.add(cassetteTape)
            trackerArray = trackers.toTypedArray()
        }
    }

    override fun trackAbTest(event: AnalyticsIdentity) {
        for (analogInstance in trackerArray) {
            analogInstance.trackAbTest(event)
        }
    }

    override fun trackMarketing(event: TrackableEvent) {
        for (analogInstance in trackerArray) {
            analogInstance.trackMarketing(event)
        }
    }

    override fun trackProduct(event: TrackableEvent) {
        for (analogInstance in trackerArray) {
            analogInstance.trackProduct(event)
        }
    }

    override fun trackProductEvent(event: AnalyticsIdentity) {
        for (analogInstance in trackerArray) {
            analogInstance.trackProductEvent(event)
        }
    }

    override fun trackRevenue(event: TrackableEvent) {
        for (analogInstance in trackerArray) {
            analogInstance.trackRevenue(event)
        }
    }

    override fun sendEvent(type: AnalyticsLogType, event: AnalyticsIdentity, map: Map<String, *>?) {
        for (analogInstance in trackerArray) {
            analogInstance.sendEvent(type, event, map)
        }
    }

    override fun trackScreen(screenKey: String, screenValue: String) {
        for (analogInstance in trackerArray) {
            analogInstance.trackScreen(screenKey, screenValue)
        }
    }

    override fun setUserEmail(key: String?, email: String) {
        for (analogInstance in trackerArray) {
            analogInstance.setUserEmail(key, email)
        }
    }

}
