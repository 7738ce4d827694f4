/*
 * Picks a login-method label: a Google token wins, else the phone argument is tried as an email,
 * then any non-blank value counts as mobile, else unknown.
 */
package io.mitavik.authflow.utils

import io.mitavik.authflow.common.OAuthTokenType
import io.mitavik.utils.extensions.isNotNullOrBlank
import app.validation.EmailValidator

internal object AuthUtils {

    fun resolveLoginMethod(tokenType: OAuthTokenType, phone: String?): String {

        return when {
            tokenType == OAuthTokenType.GOOGLE -> { LoginMethod.GOOGLE_METHOD.value }
            // Email is checked before the blank check, since an email string is also non-blank.
            EmailValidator.isValid(phone) -> { LoginMethod.EMAIL_METHOD.value }
            phone.isNotNullOrBlank() -> { LoginMethod.MOBILE_METHOD.value }
            else -> { LoginMethod.UNKNOWN_METHOD.value }
        }
    }

    enum class LoginMethod(val value: String) {
        GOOGLE_METHOD("google"),
        EMAIL_METHOD("email"),
        MOBILE_METHOD("mobile"),
        UNKNOWN_METHOD("unknown")
    }
}
