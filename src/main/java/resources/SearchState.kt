package resources

import com.mitavik.parkcolumbus.R

object SearchState {
    @JvmField val a: Int = R.dimen.search_state_a
}
