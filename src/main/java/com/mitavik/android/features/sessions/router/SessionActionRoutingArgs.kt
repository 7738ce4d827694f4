package com.mitavik.android.features.sessions.router

import android.os.Bundle
import androidx.navigation.NavArgs

/** The keys of ParkingLinks.sessionRouting: config is the action, currencyFormatUtils the session id. */
data class SessionActionRoutingArgs(val config: Int = 0, val currencyFormatUtils: Int = 0, val endDate: Int = 0) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): SessionActionRoutingArgs = SessionActionRoutingArgs(
            bundle.getInt("config", 0), bundle.getInt("currencyFormatUtils", 0), bundle.getInt("endDate", 0),
        )
    }
}
