package co.lorbemex.android

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/**
 * Turns call push intents into CallPushListener callbacks. Pushes that are malformed or of an
 * unknown type are logged and dropped.
 */
class CallPushReceiver {
    @JvmField
    var listener: CallPushListener? = null

    /**
     * @return [BroadcastReceiver] which monitors call pushes.
     */
    val receiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // A push without extras is ignored and nothing is logged.
            val extras = intent.extras
                ?: return

            // "ujet_noti_type" wins, and "noti_type" is read only when it is absent.
            val type = extras.getString("ujet_noti_type")
                ?: extras.getString("noti_type")

            if (type == null) {
                Logger.warning("Invalid call push: %s", intent)
                return
            }

            if ("connect_call" == type) {
                val callId = BundleExtras.getInt(extras, "call_id")
                // A call id of zero or below counts as missing, so the listener is not called.
                if (callId > 0) {
                    // With no listener set, valid pushes are parsed and then discarded.
                    listener?.onConnectCall(callId)
                } else {
                    Logger.warning("No call id in push %s", type)
                }
            } else if ("participant_left" == type) {
                val callId = BundleExtras.getInt(extras, "call_id")
                // The participant id is not validated and is passed on as read, even when it is
                // not positive.
                val participantId = BundleExtras.getInt(extras, "participant_id")
                if (callId > 0) {
                    listener?.onParticipantLeft(callId, participantId, extras.getString("message"))
                } else {
                    Logger.warning("No call id in push %s", type)
                }
            } else if ("transferred" == type) {
                val callId = BundleExtras.getInt(extras, "call_id")
                if (callId > 0) {
                    listener?.onCallTransferred(callId, extras.getString("message"))
                } else {
                    Logger.warning("No call id in push %s", type)
                }
            } else if (type.startsWith("request_")) {
                val commId = BundleExtras.getInt(extras, "comm_id")
                val smartActionId = BundleExtras.getInt(extras, "smart_action_id")
                val smartActionType = SmartActionType.fromType(type)
                // Both a positive comm id and a recognised smart action type are required.
                if (commId > 0 && smartActionType != null) {
                    listener?.onSmartActionRequested(commId, smartActionId, smartActionType, extras.getString("message"))
                } else {
                    Logger.warning("No call id or smart action type in push %s", type)
                }
            } else if (type.startsWith("call_")) {
                val callId = BundleExtras.getInt(extras, "call_id")
                // Drops the five-character "call_" prefix, so "call_queued" gives "queued" to look
                // up.
                val status = CallStatus.fromStatus(type.substring(5))
                if (callId > 0 && status != null) {
                    listener?.onCallStatusChanged(callId, status)
                } else {
                    Logger.warning("No call id or status in push %s", type)
                }
            } else if ("barge" == type) {
                // For barge the call id is read as a string and parsed, unlike the int extras read
                // in the other branches.
                val callId = extras.getString("call_id")
                // When the string call id is absent, the push is ignored without a warning.
                if (callId != null) {
                    val id = callId.toIntOrNull() ?: 0
                    if (id > 0) {
                        listener?.onBargeIn(id, extras.getString("message"))
                    } else {
                        Logger.warning("No call id in push %s", type)
                    }
                }
            } else {
                Logger.warning("Unknown call push type: %s", type)
            }
        }
    }

    interface CallPushListener {
        /**
         * A participant has left the call.
         *
         * @param callId        Call ID.
         * @param participantId The ID of the participant who left the call.
         * @param message       The message of participant left.
         */
        fun onParticipantLeft(callId: Int, participantId: Int, message: String?)

        /**
         * The call has been transferred.
         *
         * @param callId  Call ID.
         * @param message The message of call transferred.
         */
        fun onCallTransferred(callId: Int, message: String?)

        /**
         * Smart action has been requested.
         *
         * @param commId A communication ID.
         * @param smartActionId A smart action ID.
         * @param type The smart action type.
         * @param message The message of the smart action requested.
         */
        fun onSmartActionRequested(commId: Int, smartActionId: Int, type: SmartActionType, message: String?)

        /**
         * Call status changed.
         *
         * @param callId The call ID.
         * @param status New status of the call.
         */
        fun onCallStatusChanged(callId: Int, status: CallStatus)

        /**
         * A push to connect a call.
         *
         * @param callId The call ID.
         */
        fun onConnectCall(callId: Int)

        /**
         * A barge notification has been received.
         *
         * @param callId The call ID.
         * @param message The message of the barge.
         */
        fun onBargeIn(callId: Int, message: String?)
    }
}
