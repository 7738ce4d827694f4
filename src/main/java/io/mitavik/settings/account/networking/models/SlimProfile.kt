/*
 * Profile values: mobile, email, password and new password, each null by default.
 */
package io.mitavik.settings.account.networking.models

data class SlimProfile(
    val mobile: String? = null,
    val email: String? = null,
    val password: String? = null,
    val newPassword: String? = null
)
