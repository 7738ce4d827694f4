/*
 * JSON body for a call status update, with status, fail reason and fail details nested under a
 * "call" key.
 */
package co.lorbemex.android

class CallStatusRequest {
    @JsonKey("call")
    private var call: CallPayload? = null

    /**
     * Leaves call null.
     */
    internal constructor()

    internal constructor(status: CallStatus, callEndReason: CallEndReason?, failDetails: String?) {
        call = CallPayload(status, callEndReason, failDetails)
    }

    internal class CallPayload {
        @JsonKey("status")
        private var status: String? = null

        @JsonKey("fail_reason")
        private var failReason: String? = null

        @JsonKey("fail_details")
        private var failDetails: String? = null

        internal constructor()

        /**
         * Status is stored as its string value, and a null callEndReason leaves fail_reason null.
         */
        internal constructor(status: CallStatus, callEndReason: CallEndReason?, failDetails: String?) {
            this.status = status.value
            failReason = callEndReason?.code
            this.failDetails = failDetails
        }
    }

}
