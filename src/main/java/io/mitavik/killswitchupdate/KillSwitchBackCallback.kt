/*
 * Enabled from construction, so its empty handler consumes every back press.
 */
package io.mitavik.killswitchupdate

import androidx.activity.OnBackPressedCallback

class KillSwitchBackCallback : OnBackPressedCallback(true) {
    override fun handleOnBackPressed() {
        // No-Op
    }
}
