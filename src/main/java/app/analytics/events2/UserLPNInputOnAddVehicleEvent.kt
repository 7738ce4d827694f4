/*
 * Trackable event pairing a default name with three string properties about LPN input when adding
 * a vehicle.
 */
package app.analytics.events2

import analytics.bootstrap.TrackableEvent

data class UserLPNInputOnAddVehicleEvent(
    private val eventId: String = "User LPN Input On Add Vehicle",
    private val assumeUserPastedLpn: String,
    private val inputLpn: String? = null,
    private val lpnPrefixPostfixWithStateAbbrv: String,
) : TrackableEvent {

    override fun identifier(): String = eventId

    /**
     * The map is rebuilt on each call; because inputLpn defaults to null, "input_lpn" maps to null
     * unless the caller supplies a value.
     */
    override fun properties(): Map<String, String?> =  mapOf(
        "assume_user_pasted_lpn" to assumeUserPastedLpn,
        "input_lpn" to inputLpn,
        "lpn_prefix_postfix_with_state_abbrv" to lpnPrefixPostfixWithStateAbbrv
    )
}
