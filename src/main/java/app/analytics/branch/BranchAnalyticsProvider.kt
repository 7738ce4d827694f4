/*
 * Forwards analytics events to Branch: only revenue-type events are logged, each built from the
 * event identifier, with the metadata turned into a content item and an optional revenue amount
 * attached. Screen tracking is ignored. The context is held weakly, so every call first resolves
 * it and does nothing once it has been collected.
 */
package app.analytics.branch

import analytics.AnalyticsTracker
import analytics.bootstrap.AnalyticsIdentity
import android.content.Context
import io.branch.indexing.BranchUniversalObject
import io.branch.referral.util.BranchEvent
import io.mitavik.analytics.logging.AnalyticsLogType
import io.mitavik.analytics.providers.braze.BrazeCustomEvents
import java.lang.ref.WeakReference

class BranchAnalyticsProvider(context: Context) : AnalyticsTracker() {
    private var contextRef = WeakReference(context)

    override fun sendEvent(type: AnalyticsLogType, event: AnalyticsIdentity, metadata: Map<String, Any?>?) {
        when (type) {
            AnalyticsLogType.REVENUE -> {
                val context = contextRef.get()
                context?.let {
                    // A null metadata map still yields an empty universal object, so the event
                    // always carries one content item.
                    val branchParams = metadata?.toUniversalObject() ?: BranchUniversalObject()
                    // Revenue is read only when the value is a Double; an Int or Long under this
                    // key gives null, so no revenue is set.
                    val revenue = metadata?.get("BRANCH_REVENUE_KEY") as? Double
                    val branchEvent = BranchEvent(event.identifier()).apply {
                        addContentItems(branchParams)
                        revenue?.let { setRevenue(it) }
                    }
                    branchEvent.logEvent(it)
                }
            }
            else -> {
                // Other log types are not sent to Branch.
            }
        }
    }

    override fun setUserEmail(userId: String?, email: String) {
        val context = contextRef.get()
        context?.let {
            // Only the event and context are passed on; userId and email are not used.
            BrazeCustomEvents.NewUserEmailAddedEvent.logEvent(it)
        }
    }

    override fun trackScreen(screenKey: String, screenValue: String) {
        // Screen tracking is not sent to Branch.
    }
}
