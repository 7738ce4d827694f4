/*
 * JSON model of a call participant, with hold, mute and connection state and its user details.
 */
package co.lorbemex.android

data class UjetAgent(
    @field:JsonKey("id") val participantId: Int? = null,
    @field:JsonKey("type") val type: String? = null,
    @field:JsonKey("entry_type") val entry: String? = null,
    @field:JsonKey("status") val status: String? = null,
    @field:JsonKey("hold") val hold: Boolean? = null,
    @field:JsonKey("placed_hold") val placedHold: Boolean? = null,
    @field:JsonKey("client_muted") val clientMuted: Boolean? = null,
    @field:JsonKey("connected_at") val connectedAt: String? = null,
    @field:JsonKey("user") val agent: Participant2? = null
) {

  /**
   * True only for the type strings "agent" and "virtual_agent"; a null type gives false.
   */
  fun isAgent(): Boolean =
    "agent" == type || "virtual_agent" == type

}
