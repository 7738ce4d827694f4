/*
 * Models the signed-in account either as a Google sign-in with a required email or as an app
 * account whose fields are all optional.
 */
package io.mitavik.settings.account.ui.overview

sealed class AccountSettingsOverviewAction {
    data class GoogleOAuth(val email: String, val phoneNumber: String?) :
        AccountSettingsOverviewAction()

    data class MitavikAccount(
        val email: String? = null,
        val phoneNumber: String? = null,
        val isEmailVerified:Boolean = true
    ) : AccountSettingsOverviewAction()
}
