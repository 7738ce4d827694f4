/*
 * Lists the navigation actions out of the More screen. Contact us, favorites and notification
 * settings carry no arguments, so each uses an ActionOnlyNavDirections. The promotions list
 * carries the parking action id in its bundle.
 */
package com.mitavik.android.client.fragment

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.mitavik.parkcolumbus.R

object MoreNavigationFragmentDirections {
    fun actionMoreNavigationFragmentToContactUsFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_moreNavigationFragment_to_contactUsFragment)

    fun actionMoreNavigationFragmentToFavoritesListFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_moreNavigationFragment_to_favoritesListFragment)

    fun actionMoreNavigationFragmentToNotificationSettingsFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_moreNavigationFragment_to_notificationSettingsFragment)

    /**
     * The id travels as an Int under the key parkingActionId, so the receiving screen has to read
     * that exact key; for example, 1234 is sent as bundleOf("parkingActionId" to 1234).
     */
    fun actionMoreNavigationFragmentToListPromotions(parkingActionId: Int): NavDirections = object : NavDirections {
        override val actionId: Int = R.id.action_moreNavigationFragment_to_listPromotions
        override val arguments: Bundle = bundleOf("parkingActionId" to parkingActionId)
    }
}
