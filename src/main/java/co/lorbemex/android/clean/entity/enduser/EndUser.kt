package co.lorbemex.android.clean.entity.enduser

import androidx.annotation.Keep
import co.lorbemex.android.JsonKey

/**
 * The end user known to the SDK, saved as JSON by the end-user store.
 */
@Keep
class EndUser @JvmOverloads constructor(
    @JsonKey("id")
    val id: Int = 0,
    @JsonKey("name")
    val name: String? = null,
    @JsonKey("email")
    val email: String? = null,
    @JsonKey("phone_number")
    val phoneNumber: String? = null,
    @JsonKey("customer_id")
    val customerId: String? = null
)
