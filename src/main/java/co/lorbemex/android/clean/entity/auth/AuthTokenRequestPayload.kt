package co.lorbemex.android.clean.entity.auth

import androidx.annotation.Keep
import co.lorbemex.android.JsonKey

/**
 * Claims of the JWT that the host app signs for authentication.
 */
@Keep
class AuthTokenRequestPayload {
    @JsonKey("end_user_id")
    var endUserId: Int = 0

    @JsonKey("name")
    var name: String? = null

    @JsonKey("email")
    var email: String? = null

    @JsonKey("phone")
    var phoneNumber: String? = null
}
