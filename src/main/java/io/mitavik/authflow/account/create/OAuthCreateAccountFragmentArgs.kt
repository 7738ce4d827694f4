/*
 * Reads the create-account screen's email and password from a navigation bundle; a key that is
 * absent leaves its value null.
 */
package io.mitavik.authflow.account.create

import android.os.Bundle
import androidx.navigation.NavArgs

data class OAuthCreateAccountFragmentArgs(val email: String? = null, val password: String? = null) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): OAuthCreateAccountFragmentArgs =
            OAuthCreateAccountFragmentArgs(bundle.getString("email"), bundle.getString("password"))
    }
}
