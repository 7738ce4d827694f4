/*
 * Drives the scheduled call screen from the call held in the local repository. cancel reports the
 * stored call as failed with an end-user-cancel reason, and on either outcome clearAndRestart
 * drops the call and shows the empty view. checkCall fetches the status of a stored call, or
 * handles a recorded incoming-call cancellation, or else clears. updateScheduledCallText builds
 * the phone number and time message shown on the call screen.
 */
package co.lorbemex.android

import android.content.Context
import co.lorbemex.android.common.TaskCallback
import co.lorbemex.android.data.LocalRepository
import java.util.Date

internal class ScheduledCallController(
    private val context: Context,
    val view: ScheduledCallView,
    val localRepository: LocalRepository,
    private val apiManager: UjetApiClient
) {
    /**
     * Set by the first cancel and not cleared in this class, so any later cancel only logs and
     * returns.
     */
    private var canceling = false

    fun cancel() {
        if (canceling) {
            Logger.debug("Already canceling")
            return
        }

        canceling = true
        Logger.debug("cancel call")
        val call = localRepository.call
        // With no stored call there is nothing to report, so the screen resets locally.
        if (call == null) {
            clearAndRestart()
            return
        }
        apiManager.startCall(
            call.id,
            CallStatus.Failed,
            CallEndReason.EndUserCanceled,
            "The scheduled call is canceled by end user",
            object : TaskCallback<Call2> {
                override fun onTaskSuccess(result: Call2) {
                    clearAndRestart()
                }

                override fun onTaskFailure() {
                    clearAndRestart()
                }
            }
        )
    }

    fun checkCall() {
        val call = localRepository.call
        if (call != null) {
            apiManager.getCall(call.id, CallStatusCallback(this))
        } else if (localRepository.getKVS(KvsKey.IncomingCallCanceled) != null) {
            Logger.debug("reschedule call")
            localRepository.call = null
            if (view.isAttached) {
                view.hideProgress()
            }
        } else {
            clearAndRestart()
        }
    }

    fun clearAndRestart() {
        Logger.debug("clear and restart")
        localRepository.call = null

        if (view.isAttached) {
            view.showEmpty()
        }
    }

    companion object {

        @JvmStatic
        fun updateScheduledCallText(scheduledCallController: ScheduledCallController) {
            val localRepository = scheduledCallController.localRepository
            val context = scheduledCallController.context
            val view = scheduledCallController.view
            val call = localRepository.call
            val scheduledDate = DateUtils.parseDate(call?.scheduledAt)
            val message =
                String.format(context.getString(R.string.ujet_scheduled_call_content),
                    call?.phoneNumber,
                    DateUtils.formatTime(scheduledDate) + " " +
                            DateUtils.daysBetween(Date(), scheduledDate).run {
                                // The day offset picks the suffix: 0 gives today, 1 gives
                                // tomorrow, above 1 gives the days string, and a past date gives
                                // an empty suffix. For example, a call two days ahead reads as its
                                // time followed by the days text.
                                when {
                                    this == 0 -> context.resources.getString(R.string.ujet_time_today)
                                    this == 1 -> context.resources.getString(R.string.ujet_time_tomorrow)
                                    this > 1 -> context.resources.getString(R.string.ujet_time_days)
                                    else -> ""
                                }
                            }
                )

            if (view.isAttached) {
                view.showMessage(message)
                view.showCallScreen()
            }
        }
    }
}
