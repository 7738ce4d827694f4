/*
 * Carries a user profile's email address and mobile number.
 */
package io.mitavik.repo.user.wire.models

data class UserProfileWT(
    val email: String,
    val mobile: String
)
