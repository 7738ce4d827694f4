/*
 * JSON body naming a deflection channel; VIRTUAL_AGENT is a shared preset instance.
 */
package co.lorbemex.android

data class EscalationRequest(
    @JsonKey("deflection_channel")
    val deflectionChannel: String? = null
) {
    companion object {

        val VIRTUAL_AGENT = EscalationRequest("virtual_agent")
    }
}
