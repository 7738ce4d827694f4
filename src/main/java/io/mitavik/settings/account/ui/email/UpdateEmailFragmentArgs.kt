/*
 * Reads the "email" key back from a navigation Bundle, falling back to an empty string when it is
 * missing or null.
 */
package io.mitavik.settings.account.ui.email

import android.os.Bundle
import androidx.navigation.NavArgs

data class UpdateEmailFragmentArgs(val email: String = "") : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): UpdateEmailFragmentArgs = UpdateEmailFragmentArgs(bundle.getString("email").orEmpty())
    }
}
