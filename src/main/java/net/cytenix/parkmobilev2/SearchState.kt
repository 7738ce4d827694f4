package net.cytenix.parkmobilev2

import android.os.Bundle
import androidx.navigation.NavArgs

/**
 * The zone search's arguments: the map position it was opened from (0.0 when unknown).
 */
class SearchState(val latitude: Double, val longitude: Double) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle) =
            SearchState(bundle.getFloat("latitude").toDouble(), bundle.getFloat("longitude").toDouble())
    }
}
