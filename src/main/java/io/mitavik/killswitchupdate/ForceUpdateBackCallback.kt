package io.mitavik.killswitchupdate

import androidx.activity.OnBackPressedCallback

/**
 * Built disabled. The dispatcher skips disabled callbacks, so back presses reach the next enabled
 * callback or the default handling.
 */
class ForceUpdateBackCallback : OnBackPressedCallback(false) {
    override fun handleOnBackPressed() {
        // No-Op
    }
}
