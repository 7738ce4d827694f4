/*
 * Finishes a profile update inside an IdentityFragment by optionally storing the new credentials
 * and then either opening email verification through a deep link or popping the back stack.
 * onUserInformationUpdated picks email or mobile as the user and saves credentials only when both
 * user and password exist. Either branch ends in navigateAfterUpdate.
 */
package io.mitavik.settings.account.utils

import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import deeplink.EmailVerificationLinks
import io.mitavik.identity.IdentityFragment
import io.mitavik.settings.account.networking.models.SlimProfile
import io.mitavik.ui.extensions.navigateToDeepLinkWithPopUp
import io.mitavik.ui.extensions.popBackStack
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

fun IdentityFragment.finishUserInformationUpdate(openEmailVerification: Boolean, user: String?) {
    navigateAfterUpdate(openEmailVerification, user)
}

/**
 * A null user is passed to email verification as an empty string.
 */
private fun IdentityFragment.navigateAfterUpdate(openEmailVerification: Boolean, user: String?) {
    if (openEmailVerification) {
        navigateToEmailVerification(user ?: "")
    } else {
        findNavController().popBackStack()
    }
}

fun IdentityFragment.deleteExistingUserInformation(existingUserInfo: String?) {
    lifecycleScope.launch(Dispatchers.Main) {
        // Nothing is forwarded when the value is null.
        existingUserInfo?.let { googleIdentityManager.onUsernameSuggested(it) }
    }
}

fun IdentityFragment.onUserInformationUpdated(
    slimProfile: SlimProfile, useEmail: Boolean = true, openEmailVerification: Boolean
) {
    val user = if (useEmail) slimProfile.email else slimProfile.mobile
    val password = slimProfile.password
    if (user != null && password != null) {
        lifecycleScope.launch {
            // Navigation runs inside the callback passed to saveUserCredentials, not after launch
            // returns.
            saveUserCredentials(user, password) {
                finishUserInformationUpdate(
                    openEmailVerification,
                    user
                )
            }
        }
    } else {
        navigateAfterUpdate(openEmailVerification, user)
    }
}

private fun IdentityFragment.navigateToEmailVerification(email: String) {
    findNavController().navigateToDeepLinkWithPopUp(
        EmailVerificationLinks.emailVerification(email, 0, true), true
    )
}
