/*
 * Maps a target on-demand screen to its navigation action and fires that action from the calling
 * fragment.
 */
package io.mitavik.ondemand

import androidx.fragment.app.Fragment
import io.mitavik.ui.extensions.navigateFromFragment
import java.security.InvalidParameterException

fun Fragment.navigate(
    to: OnDemandScreen,
    from: OnDemandScreen
) {
    // Asking for the current screen throws an exception instead of being ignored, so callers must
    // compare first.
    if (to == from) {
        throw InvalidParameterException("Can't navigate to $to")
    }

    // Only three targets have actions. Any other target passes the check and does nothing.
    when (to) {
        OnDemandScreen.Creation -> navigateFromFragment(R.id.action_creation)
        OnDemandScreen.SpaceNumber -> navigateFromFragment(R.id.action_space_number)
        OnDemandScreen.GuestPass -> navigateFromFragment(R.id.action_guest_pass)
        else -> Unit
    }
}
