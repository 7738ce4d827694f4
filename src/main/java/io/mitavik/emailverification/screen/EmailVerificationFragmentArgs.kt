/*
 * Reads the email verification screen's arguments from a Bundle. A missing email gives null, and a
 * missing flowType or existingAccount falls back to 0 or false, the same as the constructor
 * defaults.
 */
package io.mitavik.emailverification.screen

import android.os.Bundle
import androidx.navigation.NavArgs

/** The keys of EmailVerificationLinks.emailVerification. */
data class EmailVerificationFragmentArgs(val email: String?, val flowType: Int = 0, val existingAccount: Boolean = false) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): EmailVerificationFragmentArgs = EmailVerificationFragmentArgs(
            bundle.getString("email"), bundle.getInt("flowType", 0), bundle.getBoolean("existingAccount", false),
        )
    }
}
