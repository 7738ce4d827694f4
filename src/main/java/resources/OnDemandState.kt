package resources

import com.mitavik.parkcolumbus.R

object OnDemandState {
    @JvmField val a: Int = R.attr.on_demand_state_a
}
