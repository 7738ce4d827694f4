/*
 * Registers a BrazeAnalyticsProvider, bound to the given context, with CompositeTracker as part of
 * analytics setup.
 */
package io.mitavik.analytics.providers.braze

import android.content.Context
import analytics.CompositeTracker
import analytics.bootstrap.AnalyticsInitializer

fun AnalyticsInitializer.installBrazeAnalytics(context: Context) {
    CompositeTracker.addTracker(BrazeAnalyticsProvider(context))
}
