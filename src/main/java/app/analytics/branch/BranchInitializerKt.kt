/*
 * Starts the Branch auto instance for the context, then registers a Branch provider with the
 * composite tracker.
 */
package app.analytics.branch

import analytics.CompositeTracker
import analytics.bootstrap.AnalyticsInitializer
import android.content.Context
import io.branch.referral.Branch

fun AnalyticsInitializer.initBranch(context: Context) {
    Branch.getAutoInstance(context)
    CompositeTracker.addTracker(BranchAnalyticsProvider(context))
}
