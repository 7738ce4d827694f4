package io.mitavik.ondemand

import com.mitavik.parkcolumbus.R

object NavGraphIds {
    const val onDemandGraph = R.id.ondemand_graph
    const val ON_DEMAND_GRAPH = R.id.ondemand_graph
    const val popUpDestination = R.id.ondemand_graph
    const val amanoDestination = R.id.gatedParkingFragment
}
