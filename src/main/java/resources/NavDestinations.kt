package resources

import com.mitavik.parkcolumbus.R

object NavDestinations {
    const val emailverificationGraph = R.id.emailverification_graph
}
