package co.lorbemex.android

/**
 * deviceId can change after construction; providerType cannot.
 */
class DeviceRegistration(
  @field:JsonField("device_id")
  var deviceId: Int,
  @field:JsonField("provider_type")
  val providerType: String
)
