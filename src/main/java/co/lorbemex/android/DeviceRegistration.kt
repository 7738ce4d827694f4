/*
 * Device id and provider type, serialised under snake_case JSON keys.
 */
package co.lorbemex.android

class DeviceRegistration(
  @field:JsonKey("device_id")
  var deviceId: Int,
  @field:JsonKey("provider_type")
  val providerType: String
)
