package routes

import com.mitavik.parkcolumbus.R

object RouteIds {
    const val routerAction = R.id.action_reservations_router
}
