/*
 * Builds the navigation actions out of the account settings overview. The email and phone actions
 * each put their single value in a Bundle under "email" or "phoneNumber", and "email" matches the
 * key UpdateEmailFragmentArgs reads. The password action carries no arguments.
 */
package io.mitavik.settings.account.ui.overview

import androidx.core.os.bundleOf
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.mitavik.parkcolumbus.R

object AccountSettingsOverviewDirections {
    fun actionEmail(email: String): NavDirections = object : NavDirections {
        override val actionId: Int = R.id.action_email
        override val arguments = bundleOf("email" to email)
    }

    fun actionPhone(phoneNumber: String): NavDirections = object : NavDirections {
        override val actionId: Int = R.id.action_phone
        override val arguments = bundleOf("phoneNumber" to phoneNumber)
    }

    fun actionUpdatePassword(): NavDirections = ActionOnlyNavDirections(R.id.action_update_password)
}
