package io.mitavik.emailverification.models

/**
 * The outcome the email verification screen shows.
 */
enum class EmailVerificationResultType {
    Initial,
    EmailSent,
    InvalidCode,
    APIError
}
