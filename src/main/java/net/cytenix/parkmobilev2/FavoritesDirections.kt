/*
 * Builds the navigation request, with no arguments, for the global action to the favourite-zone
 * screen.
 */
package net.cytenix.parkmobilev2

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.mitavik.parkcolumbus.R

object FavoritesDirections {
    fun actionGlobalFavoriteZoneFragment(): NavDirections = ActionOnlyNavDirections(R.id.action_global_favoriteZoneFragment)
}
