/*
 * Builds the move from the create-account screen to the login screen, carrying email and password
 * under the keys email and password.
 */
package io.mitavik.authflow.account.create

import android.os.Bundle
import androidx.navigation.NavDirections
import com.mitavik.parkcolumbus.R

object OAuthCreateAccountFragmentDirections {
    /** Prefills the login screen with what was typed on the sign-up screen. */
    class ToOauthloginFragment : NavDirections {
        override val actionId: Int = R.id.action_to_oauthloginFragment
        /**
         * Starts empty; a value never set is simply absent from the bundle.
         */
        override val arguments = Bundle()

        /**
         * apply returns the directions themselves, so the two setters chain.
         */
        fun setEmail(email: String?) = apply { arguments.putString("email", email) }

        fun setPassword(password: String?) = apply { arguments.putString("password", password) }
    }

    fun actionToOauthloginFragment() = ToOauthloginFragment()
}
