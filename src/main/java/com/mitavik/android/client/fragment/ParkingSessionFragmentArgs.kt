package com.mitavik.android.client.fragment

import android.os.Bundle
import androidx.navigation.NavArgs

/** position is handed to the session tabs: the "showTimeSelector" flag that ClientNavDirections sets. */
data class ParkingSessionFragmentArgs(val position: Boolean = false) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ParkingSessionFragmentArgs =
            ParkingSessionFragmentArgs(bundle.getBoolean("showTimeSelector", false))
    }
}
