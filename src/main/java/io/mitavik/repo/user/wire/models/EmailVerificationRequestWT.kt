/*
 * Request body that carries the code submitted to verify an email.
 */
package io.mitavik.repo.user.wire.models

data class EmailVerificationRequestWT(
    val verification_code: String
)
