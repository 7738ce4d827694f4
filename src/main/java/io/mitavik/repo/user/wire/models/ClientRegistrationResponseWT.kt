/*
 * Registration result, in which success stays false unless the response sets it.
 */
package io.mitavik.repo.user.wire.models

data class ClientRegistrationResponseWT(
    var clientId: String? = null,
    var errorMessage: String? = null,
    var errors: List<String>? = null,
    var success: Boolean = false
)
