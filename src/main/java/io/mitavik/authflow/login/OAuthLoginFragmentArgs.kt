/*
 * Reads the login screen's optional email and password from navigation arguments; a missing key
 * yields null, which matches the constructor defaults.
 */
package io.mitavik.authflow.login

import android.os.Bundle
import androidx.navigation.NavArgs

data class OAuthLoginFragmentArgs(val email: String? = null, val password: String? = null) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): OAuthLoginFragmentArgs =
            OAuthLoginFragmentArgs(bundle.getString("email"), bundle.getString("password"))
    }
}
