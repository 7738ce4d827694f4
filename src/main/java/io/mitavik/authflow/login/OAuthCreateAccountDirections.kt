/*
 * Builds the navigation action to the create-account screen; callers chain setEmail and
 * setPassword on a fresh instance to fill its string arguments.
 */
package io.mitavik.authflow.login

import android.os.Bundle
import androidx.navigation.NavDirections
import com.mitavik.parkcolumbus.R

object OAuthCreateAccountDirections {
    /** Prefills the sign-up screen with what was typed on the login screen. */
    class ToOauthCreateAccount : NavDirections {
        override val actionId: Int = R.id.action_to_oauth_create_account
        /**
         * Each instance owns its own Bundle, so arguments never carry over between actions.
         */
        override val arguments = Bundle()

        fun setEmail(email: String?) = apply { arguments.putString("email", email) }

        fun setPassword(password: String?) = apply { arguments.putString("password", password) }
    }

    fun actionToOauthCreateAccount() = ToOauthCreateAccount()
}
