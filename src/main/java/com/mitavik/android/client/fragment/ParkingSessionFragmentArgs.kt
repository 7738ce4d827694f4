package com.mitavik.android.client.fragment

import android.os.Bundle
import androidx.navigation.NavArgs

/** position is the session tab that opens first. */
data class ParkingSessionFragmentArgs(val position: Int = 0, val showTimeSelector: Boolean = false) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ParkingSessionFragmentArgs =
            ParkingSessionFragmentArgs(bundle.getInt("position", 0), bundle.getBoolean("showTimeSelector", false))
    }
}
