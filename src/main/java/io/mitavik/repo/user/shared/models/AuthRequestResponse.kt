/*
 * Holds a token string, an integer user id and an optional email, all mutable.
 */
package io.mitavik.repo.user.shared.models

data class AuthRequestResponse(
    var token: String,
    var userId: Int,
    var email: String?
)
