/*
 * Carries a user's email address and whether it has been verified.
 */
package io.mitavik.repo.user.wire.models

data class UserInfoWT(
    val email: String,
    val email_verified: Boolean
)
