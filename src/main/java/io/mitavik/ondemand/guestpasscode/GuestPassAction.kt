/*
 * Inputs from the guest pass screen: code edits, submitting a code for a zone, and continuing
 * without one.
 */
package io.mitavik.ondemand.guestpasscode

internal sealed class GuestPassAction {
    data class SubmitButtonPressed(
        val guestPassCode: String,
        val internalZoneCode: String
    ) : GuestPassAction()

    data class UpdateGuestPassCode(
        val guestPassCode: String
    ) : GuestPassAction()

    object ContinueClicked : GuestPassAction()
}
