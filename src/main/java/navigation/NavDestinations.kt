package navigation

import com.mitavik.parkcolumbus.R

object NavDestinations {
    const val hiddenBarsDestination = R.id.newAccountSettingsOverviewFragment
}
