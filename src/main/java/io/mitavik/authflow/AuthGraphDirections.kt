/*
 * Gives the navigation directions for the auth graph's pop action, which carries no arguments.
 */
package io.mitavik.authflow

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.mitavik.parkcolumbus.R

object AuthGraphDirections {
    fun actionAuthGraphPop(): NavDirections = ActionOnlyNavDirections(R.id.action_auth_graph_pop)
}
