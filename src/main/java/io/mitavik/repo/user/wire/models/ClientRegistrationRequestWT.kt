/*
 * Email and password sent in a client registration request.
 */
package io.mitavik.repo.user.wire.models

data class ClientRegistrationRequestWT(
    val email: String,
    val password: String
)
