package resources

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.mitavik.parkcolumbus.R

object NavGraphDirections {
    fun actionEmailverificationGraphPop(): NavDirections = ActionOnlyNavDirections(R.id.action_emailverification_graph_pop)
}
