// Stand-in for Datadog's com.datadog.android.rum.tracking.NavigationViewTrackingStrategy: each
// navigation destination the app moves to is logged as a RUM view (Android's log, tag "Datadog").
package com.datadog.android.rum.tracking

import android.os.Bundle
import android.util.Log
import androidx.annotation.IdRes
import androidx.navigation.NavController
import androidx.navigation.NavDestination

class NavigationViewTrackingStrategy(
    @IdRes val navigationViewId: Int,
    val trackArguments: Boolean
) : NavController.OnDestinationChangedListener {
    override fun onDestinationChanged(controller: NavController, destination: NavDestination, arguments: Bundle?) {
        val attributes = if (trackArguments && arguments != null) arguments.keySet().associateWith { arguments.get(it) } else emptyMap()
        Log.i("Datadog", "RUM view ${destination.label ?: destination.id} $attributes")
    }
}
