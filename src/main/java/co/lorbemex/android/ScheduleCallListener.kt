/*
 * Once a call transport provider is ready, checks device verification, resolves the language and
 * creates a scheduled call through CallManager. ScheduleCallFunction is the converter that takes
 * the language and builds the CallRequest. Results go to the CallCreateCallback. No provider is
 * reported as a cancellation, and a provider error as a failure with code 0 and no message.
 */
package co.lorbemex.android

import co.lorbemex.android.modulemanager.entrypoints.call.CallTransportFactory
import java.util.Date
import java.util.TimeZone

/**
 * @suppress
 */
class ScheduleCallListener(
    private val scheduler: CallManager,
    private val localId: Int,
    private val scheduledAt: Date,
    private val subject: String?,
    private val recordingPermission: String,
    private val callback: CallManager.CallCreateCallback
) : CallManager.VoipProviderListener {

    override fun onProviderReady(factory: CallTransportFactory) {
        // Verification availability is captured at this point and carried into the request as
        // isVerifiable.
        val isVerificationAvailable =
            BiometricAvailability(scheduler.context).isAuthAvailable()

        CallManager.resolveLanguage(
            scheduler, ScheduleCallFunction(
                localId, factory, scheduledAt, scheduler, isVerificationAvailable,
                subject, recordingPermission, callback
            )
        )
    }

    private class ScheduleCallFunction(
        private val localId: Int,
        private val transportFactory: CallTransportFactory,
        private val scheduledAt: Date,
        private val scheduler: CallManager,
        private val authAvailable: Boolean,
        private val subject: String?,
        private val recordingPermission: String,
        private val callback: CallManager.CallCreateCallback
    ) : Converter<String?, Void?> {

        /**
         * Returns null in every case. A null language skips creation and the callback is not
         * called.
         */
        override fun convert(language: String?): Void? {
            // The listener's localId becomes the call's menu id, and the session token becomes its
            // ticket id.
            val menuId = localId
            val voipProvider = transportFactory.transportType
            val selectedDate = scheduledAt
            val ticketId = scheduler.ujetContext.sessionToken
            val phoneNumber = subject
            val recordingPermission = recordingPermission
            val verifiable = authAvailable

            if (language != null) {
                CallManager.createCall(
                    scheduler, CallRequest().also {
                        it.call.menuId = menuId
                        it.call.language = language
                        it.call.voipProvider = voipProvider
                        it.call.callType = "app_scheduled_call"
                        // apply sets UTC on the very object ISO_FORMAT returns before formatting
                        // the chosen date, so that object keeps UTC afterwards.
                        it.call.scheduledAt =
                            DateUtils.ISO_FORMAT.apply {
                                timeZone = TimeZone.getTimeZone("UTC")
                            }
                                .format(selectedDate)
                        it.call.ticketId = ticketId
                        it.phoneNumber = phoneNumber
                        it.call.recordingPermission = recordingPermission
                        it.isVerifiable = verifiable
                    }, callback
                )
            }
            return null
        }
    }

    override fun onNoProvider() {
        callback.onCallCancelled()
    }

    override fun onError() {
        callback.onCallFailed(0, null)
    }
}
