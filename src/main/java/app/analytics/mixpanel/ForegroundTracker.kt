package app.analytics.mixpanel

import analytics.CompositeTracker
import android.app.Activity
import android.app.Application
import android.os.Bundle
import app.analytics.events2.AppCloseEvent
import app.analytics.events2.AppOpenEvent

/**
 * Counts started activities: the first one started reports "App Open", the last one stopped
 * "App Close". A configuration change does not count as leaving the app.
 */
class ForegroundTracker : Application.ActivityLifecycleCallbacks {
    private var startedActivities = 0
    private var changingConfiguration = false

    override fun onActivityStarted(activity: Activity) {
        if (startedActivities++ == 0 && !changingConfiguration) CompositeTracker.trackProductEvent(AppOpenEvent())
        changingConfiguration = false
    }

    override fun onActivityStopped(activity: Activity) {
        startedActivities--
        if (activity.isChangingConfigurations) changingConfiguration = true
        else if (startedActivities == 0) CompositeTracker.trackProductEvent(AppCloseEvent())
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityResumed(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {}
}
