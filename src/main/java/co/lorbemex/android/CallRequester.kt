/*
 * Starts a scheduled call from a logged event. logEvent first resolves the selected menu for the
 * session, then reads the stored recording-permission status, builds a CallManager and fetches
 * VoIP providers with a ScheduleCallListener that carries the subject and time. Failures go
 * through CallCreateListener or an error dialog. flush closes the view when the stored call is a
 * scheduled one.
 */
package co.lorbemex.android

import android.content.Context
import co.lorbemex.android.data.LocalRepository
import java.util.Date

class CallRequester(val context: Context,
                             private val ujetContext: AppPreferences,
                             private val apiManager: UjetApiClient,
                             private val localRepository: LocalRepository,
                             val view: ChannelView,
                             private val useCaseHandler: UseCaseExecutor,
                             private val chooseLanguage: FeedbackUseCase,
                             private val getSelectedMenuId: GetSelectedMenuId,
                             val tag: String?) : EventLogger {

    override fun logEvent(subject: String, details: String?, scheduledAt: Date?) {
        useCaseHandler.execute(getSelectedMenuId,
                GetSelectedMenuId.RequestValues(ujetContext.sessionId),
                object : UseCase.UseCaseCallback<GetSelectedMenuId.ChannelResponse> {
                    override fun onSuccess(response: GetSelectedMenuId.ChannelResponse) {
                        val menuId = response.menuId
                        val preferences = context.applicationContext.getSharedPreferences(
                                "co.lorbemex.android.preferences.app.internal_data", Context.MODE_PRIVATE)

                        val storedPermission = preferences.getString("recording_permission_status", "recording_permission_not_asked")
                        // A missing key and a stored empty string both resolve to
                        // recording_permission_not_asked.
                        val recordingPermission = if (storedPermission.isNullOrEmpty()) "recording_permission_not_asked" else storedPermission

                        // A new CallManager is built on each successful menu lookup.
                        val callManager = CallManager(context, ujetContext, apiManager, chooseLanguage, useCaseHandler, localRepository)
                        val callFailListener = CallCreateListener(this@CallRequester)

                        // A missing time is reported as a failed call through the same listener,
                        // after the menu lookup has already succeeded, and no provider fetch
                        // happens.
                        if (scheduledAt == null) {
                            callFailListener.onCallFailed(0, null)
                            return
                        }
                        callManager.fetchVoipProviders(ScheduleCallListener(callManager,
                                menuId, scheduledAt, subject, recordingPermission, callFailListener))
                    }

                    // A menu lookup failure shows a generic call-creation error dialog, and no
                    // call is attempted.
                    override fun onError() {
                        val message = context.getString(R.string.ujet_error_call_create_fail_android)
                        view.showDialog(null, message, null, null)
                    }
                })

    }


    override fun flush() {
        val localCall = localRepository.call
        // With no stored call, nothing happens.
        if (localCall != null) {
            // Type code 2: scheduled call
            if (localCall.typeCode == 2) {
                view.finish()
            }
        }
    }
}
