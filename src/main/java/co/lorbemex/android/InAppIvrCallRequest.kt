package co.lorbemex.android

/**
 * Body of "calls/in_app_ivr": the caller's number, the menu and language of the call, and custom data.
 */
class InAppIvrCallRequest(
    @JsonKey("phone_number")
    val phoneNumber: String,
    @JsonKey("menu_id")
    val menuId: Int,
    @JsonKey("account_id")
    val accountId: String?,
    @JsonKey("lang")
    val lang: String?,
    @JsonKey("custom_data")
    val customData: Map<String, Map<String, Any>>?
)
