/*
 * Wraps the notification settings action id in a NavDirections with no arguments, usable wherever
 * the graph defines that action.
 */
package com.mitavik.android.client.fragment

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.mitavik.parkcolumbus.R

object NotificationSettingsNavDirections {
    fun notificationSettingsFragmentAction(): NavDirections = ActionOnlyNavDirections(R.id.action_global_notificationSettingsFragment)
}
