package analytics

import analytics.bootstrap.AnalyticsIdentity
import analytics.bootstrap.TrackableEvent
import io.mitavik.analytics.logging.AnalyticsLogType

/**
 * Base class for analytics trackers with common analytics methods (track screen, track events, etc.).
 */
abstract class AnalyticsTracker {

    /**
     * Sole sink for the default track methods: a subclass that only implements this still receives
     * A/B, marketing, product and revenue events.
     */
    abstract fun sendEvent(type: AnalyticsLogType, event: AnalyticsIdentity, map: Map<String, *>?)

    /**
     * Private, so subclasses change routing by overriding sendEvent or the track methods, not
     * this.
     */
    private fun dispatch(type: AnalyticsLogType, event: AnalyticsIdentity, map: Map<String, *>?) {
        sendEvent(type, event, map)
    }

    /**
     * Set the user email for tracking purposes
     *
     * @param email is the user email
     */
    abstract fun setUserEmail(key: String?, email: String)

    /**
     * Track an A/B test
     *
     * @param event is the A/B test event
     */
    open fun trackAbTest(event: AnalyticsIdentity) = dispatch(AnalyticsLogType.AB_TEST, event, null)

    /**
     * Track a marketing event
     *
     * @param event is the marketing event
     */
    open fun trackMarketing(event: TrackableEvent) =
        dispatch(AnalyticsLogType.MARKETING, event, event.properties())

    /**
     * Track a product event
     *
     * @param event is the product event
     */
    open fun trackProduct(event: TrackableEvent) =
        dispatch(AnalyticsLogType.PRODUCT, event, event.properties())

    /**
     * Unlike trackProduct, this sends no property map, only the event identity.
     */
    open fun trackProductEvent(event: AnalyticsIdentity) =
        dispatch(AnalyticsLogType.PRODUCT, event, null)

    /**
     * A product event, with its properties when it carries any.
     */
    fun logEvent(event: AnalyticsIdentity) =
        if (event is TrackableEvent) trackProduct(event) else trackProductEvent(event)

    /**
     * Track a screen
     *
     * @param screenKey is the key used in the provider to hold the screen name
     * @param screenValue is the screen name
     */
    abstract fun trackScreen(screenKey: String, screenValue: String)

    /**
     * Track a revenue event
     *
     * @param event is the revenue event
     */
    open fun trackRevenue(event: TrackableEvent) =
        dispatch(AnalyticsLogType.REVENUE, event, event.properties())

}
