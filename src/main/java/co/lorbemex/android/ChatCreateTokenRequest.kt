package co.lorbemex.android

/**
 * Body of POST chats/{chatId}/tokens: the token is for this device and the asked provider.
 */
class ChatCreateTokenRequest(
    @field:JsonKey("device_id") val deviceId: String?,
    @field:JsonKey("provider_type") val providerType: String
)
