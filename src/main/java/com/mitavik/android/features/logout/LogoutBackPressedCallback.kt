package com.mitavik.android.features.logout

import androidx.activity.OnBackPressedCallback

/**
 * Enabled from construction: back presses are swallowed, so only the sheet's buttons close it.
 */
class LogoutBackPressedCallback : OnBackPressedCallback(true) {
    override fun handleOnBackPressed() {
        // No-Op
    }
}
