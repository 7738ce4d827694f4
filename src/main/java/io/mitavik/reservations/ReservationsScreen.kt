/*
 * Moves between reservation screens from a Fragment through navigation actions. Only NewSearch and
 * Map actually navigate, and Map takes its start point from the arguments when they are a
 * MapArguments.
 */
package io.mitavik.reservations

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.mitavik.parkcolumbus.R
import io.mitavik.ui.extensions.navigateFromFragment
import io.mitavik.ui.extensions.navigateFromFragmentWithArgs
import java.security.InvalidParameterException
import mapargs.MapArguments
import navigation.ImageMetadata

enum class ReservationsScreen {
    Router, NewSearch, Map
}

fun Fragment.navigate(to: ReservationsScreen, from: ReservationsScreen) = navigateTo(to, from, ImageMetadata())

/**
 * Map is the reservations map; MapArguments centre it on a point and may start its search there.
 */
fun Fragment.navigateTo(to: ReservationsScreen, from: ReservationsScreen, arguments: ImageMetadata) {
    // Navigating to the screen already shown is refused with an exception.
    if (to == from) {
        throw InvalidParameterException("Can't navigate to $to")
    }

    when (to) {
        ReservationsScreen.NewSearch -> navigateFromFragment(R.id.action_reservations_router)
        ReservationsScreen.Map -> navigateFromFragmentWithArgs(
            R.id.action_global_reserveFragment,
            (arguments as? MapArguments)?.let {
                // Any other metadata type falls back to an empty bundle.
                bundleOf("latitude" to it.lat, "longitude" to it.long, "useNewSearch" to it.shouldStartSearchFlow)
            } ?: bundleOf()
        )
        // Router is accepted but does nothing.
        ReservationsScreen.Router -> Unit
    }
}
