/*
 * Built disabled, so the dispatcher skips it and back presses pass on.
 */
package io.mitavik.killswitchupdate

import androidx.activity.OnBackPressedCallback

class OptionalUpdateBackCallback : OnBackPressedCallback(false) {
    override fun handleOnBackPressed() {
        // No-Op
    }
}
