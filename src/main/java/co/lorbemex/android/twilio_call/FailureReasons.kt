package co.lorbemex.android.twilio_call

import co.lorbemex.android.modulemanager.entrypoints.call.FailureReason

/**
 * Maps a Twilio Voice error code: 20101-20157 and 31201-31206 are token and authorisation errors,
 * 31003, 31005, 31009 and 53xxx connection and media errors.
 */
internal fun Int.toFailureReason(): FailureReason = when (this) {
    in 20101..20157, in 31201..31206 -> FailureReason.Authentication
    31003, 31005, 31009, in 53000..53999 -> FailureReason.Network
    else -> FailureReason.Other
}
