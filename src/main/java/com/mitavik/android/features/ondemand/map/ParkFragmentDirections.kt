package com.mitavik.android.features.ondemand.map

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.mitavik.parkcolumbus.R

object ParkFragmentDirections {
    fun actionParkFragmentToSearchFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_parkFragment_to_searchFragment)

    fun actionParkFragmentToMapFilteringFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_parkFragment_to_mapFilteringFragment)
}
