package co.lorbemex.android

import java.util.Locale

class CallRequest {
    class CallOptions {
        @kk("type")
        private var callType: String? = null

        @kk("menu_id")
        private var menuId: Int? = null

        @kk("voicemail_reason")
        private var voicemailReason: String? = null

        @kk("voip_provider")
        private var voipProvider: String? = null

        @kk("lang")
        private var language: String? = null

        @kk("recording_permission")
        private var recordingPermission: String? = null

        @kk("scheduled_at")
        private var scheduledAt: String? = null

        @kk("ticket_id")
        private var ticketId: String? = null

        fun setMenuId(menuId: Int?) {
            this.menuId = menuId
        }

        fun setCallType(callType: String?) {
            this.callType = callType
        }

        fun setLanguage(language: String?) {
            this.language = language
        }

        fun setRecordingPermission(recordingPermission: String?) {
            this.recordingPermission = recordingPermission
        }

        fun setScheduledAt(scheduledAt: String?) {
            this.scheduledAt = scheduledAt
        }

        fun setTicketId(ticketId: String?) {
            this.ticketId = ticketId
        }

        fun setVoicemailReason(voicemailReason: String?) {
            this.voicemailReason = voicemailReason
        }

        fun setVoipProvider(voipProvider: String?) {
            this.voipProvider = voipProvider
        }

        /**
         * Omits recordingPermission. A null menuId prints as "null", because %d accepts a null
         * argument.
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

    @kk("phone_number")
    var phoneNumber: String? = null

    @kk("cobrowsable")
    var isCobrowsable: Boolean = false

    @kk("verifiable")
    var isVerifiable: Boolean = false

    @kk("call")
    var call: CallOptions = CallOptions()

    /**
     * Prints only whether a phone number is set, so the number itself never appears in this
     * string.
     */
    override fun toString(): String {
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
