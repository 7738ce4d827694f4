/*
 * Carries optional mobile, email, current and new password, each null unless given.
 */
package io.mitavik.settings.account.networking.models

data class UpdateProfile(
    val mobile: String? = null,
    val email: String? = null,
    val currentPassword: String? = null,
    val newPassword: String? = null
)
