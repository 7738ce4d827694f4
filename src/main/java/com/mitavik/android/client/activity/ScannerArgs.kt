package com.mitavik.android.client.activity

import android.os.Bundle
import androidx.navigation.NavArgs

/** NewScanner's arguments: the graph, ClientNavDirections and ParkingLinks.scan pass the mode as "scanType". */
data class ScannerArgs(val scannerMode: Int = 0) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ScannerArgs = ScannerArgs(bundle.getInt("scanType", 0))
    }
}
