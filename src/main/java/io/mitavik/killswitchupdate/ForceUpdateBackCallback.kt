package io.mitavik.killswitchupdate

import androidx.activity.OnBackPressedCallback

/**
 * Built enabled. The dispatcher stops at the first enabled callback, so back presses end here
 * and go no further.
 */
class ForceUpdateBackCallback : OnBackPressedCallback(true) {
    override fun handleOnBackPressed() {
        // No-Op
    }
}
