/*
 * Holds the fields of an outgoing call request, each bound to a JSON key, with the call-specific
 * settings nested under "call". Every field is nullable or has a default, so a request can be
 * filled in piece by piece. Both toString methods format with the English locale so the output
 * does not change with the device language.
 */
package co.lorbemex.android

import java.util.Locale

class CallRequest {
    class CallOptions {
        @JsonKey("type")
        var callType: String? = null

        @JsonKey("menu_id")
        var menuId: Int? = null

        @JsonKey("voicemail_reason")
        var voicemailReason: String? = null

        @JsonKey("voip_provider")
        var voipProvider: String? = null

        @JsonKey("lang")
        var language: String? = null

        @JsonKey("recording_permission")
        var recordingPermission: String? = null

        @JsonKey("scheduled_at")
        var scheduledAt: String? = null

        @JsonKey("ticket_id")
        var ticketId: String? = null

        /**
         * A null menuId still formats: Java's Formatter prints "null" for a null argument, even
         * with %d.
         */
        override fun toString(): String {
            return String.format(
                Locale.ENGLISH,
                "%s{menuId=%d, type=%s, voicemail=%s, voip=%s, lang=%s, scheduled=%s, ticketId=%s}",
                CallOptions::class.java.simpleName,
                menuId,
                callType,
                voicemailReason,
                voipProvider,
                language,
                scheduledAt,
                ticketId
            )
        }
    }

    @JsonKey("phone_number")
    var phoneNumber: String? = null

    @JsonKey("cobrowsable")
    var isCobrowsable: Boolean = false

    @JsonKey("verifiable")
    var isVerifiable: Boolean = false

    /**
     * Defaults to an empty CallOptions, so call is never null and its options can be set one by
     * one.
     */
    @JsonKey("call")
    var call: CallOptions = CallOptions()

    override fun toString(): String {
        // The phone number itself is never printed, only whether one is set, so a request with a
        // number logs phoneNumber=true.
        return String.format(
            Locale.ENGLISH,
            "%s{verifiable=%s, phoneNumber=%s, cobrowsable=%s, call=%s}",
            CallRequest::class.java.simpleName,
            isVerifiable,
            phoneNumber != null,
            isCobrowsable,
            call
        )
    }
}
