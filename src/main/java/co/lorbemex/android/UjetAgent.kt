package co.lorbemex.android

/**
 * JSON "id" maps to participantId and "user" maps to agent.
 */
data class UjetAgent(
    @field:JsonField("id") val participantId: Int? = null,
    @field:JsonField("type") val type: String? = null,
    @field:JsonField("entry_type") val entry: String? = null,
    @field:JsonField("status") val status: String? = null,
    @field:JsonField("hold") val hold: Boolean? = null,
    @field:JsonField("placed_hold") val placedHold: Boolean? = null,
    @field:JsonField("client_muted") val clientMuted: Boolean? = null,
    @field:JsonField("connected_at") val connectedAt: String? = null,
    @field:JsonField("user") val agent: Participant? = null
) {

  /**
   * Both "agent" and "virtual_agent" count; a null type is never an agent.
   */
  fun isAgent(): Boolean =
    "agent" == type || "virtual_agent" == type

}
