/*
 * Builds the actions out of the map screen. Map filtering is a plain action with no arguments. The
 * search action carries the map's latitude and longitude as floats, which chained setters supply.
 */
package com.mitavik.android.features.ondemand.map

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.mitavik.parkcolumbus.R

object ParkFragmentDirections {
    fun actionParkFragmentToSearchFragment(): ActionParkFragmentToSearchFragment =
        ActionParkFragmentToSearchFragment()

    fun actionParkFragmentToMapFilteringFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_parkFragment_to_mapFilteringFragment)

    /** Opens the zone search with the map's position, which SearchFragment reads as its SearchState. */
    class ActionParkFragmentToSearchFragment : NavDirections {
        // Both values start at 0, so if no setter is called the search opens at 0,0.
        private var latitude = 0f
        private var longitude = 0f

        fun setLatitude(latitude: Float) = apply { this.latitude = latitude }

        fun setLongitude(longitude: Float) = apply { this.longitude = longitude }

        override val actionId: Int get() = R.id.action_parkFragment_to_searchFragment

        // This is a getter, so the bundle is built again on each read and reflects every setter
        // called before navigation. For example, setLatitude(39.96f) followed by
        // setLongitude(-82.99f) gives a bundle holding 39.96 and -82.99.
        override val arguments: Bundle get() = bundleOf("latitude" to latitude, "longitude" to longitude)
    }
}
