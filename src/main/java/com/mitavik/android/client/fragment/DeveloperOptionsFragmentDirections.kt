/*
 * Names the four navigation actions from the developer options screen: to the debug panel, the
 * string field viewer, the enum viewer and the URL changer. None of them carries arguments, so an
 * ActionOnlyNavDirections holding the action's resource id is all each needs. The navigation graph
 * that defines those ids decides where each leads.
 */
package com.mitavik.android.client.fragment

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.mitavik.parkcolumbus.R

object DeveloperOptionsFragmentDirections {
    fun actionDeveloperOptionsFragmentToDebugPanelFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_developerOptionsFragment_to_debugPanelFragment)

    fun actionDeveloperOptionsFragmentToDebugStringFieldViewerFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_developerOptionsFragment_to_debugStringFieldViewerFragment)

    fun actionDeveloperOptionsFragmentToDebugEnumViewerFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_developerOptionsFragment_to_debugEnumViewerFragment)

    fun actionDeveloperOptionsFragmentToUrlChangerFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_developerOptionsFragment_to_urlChangerFragment)
}
