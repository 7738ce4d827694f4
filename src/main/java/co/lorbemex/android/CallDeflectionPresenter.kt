/*
 * Offers the contact channels a deflected call can switch to, and handles the choice to keep
 * waiting. addChannelOptions opens one sub-channel entry for each enabled flag on callDeflection
 * and then alerts the user. keepWaiting records the choice and reopens the call's channel. Both
 * methods change the view only while its fragment is added.
 */
package co.lorbemex.android

import android.content.Context

import co.lorbemex.android.data.model.CallDeflection

internal class CallDeflectionPresenter(private val context: Context,
                                       val callId: Int,
                                       val callDeflection: CallDeflection?,
                                       val view: ChatNavigator) {

    fun addChannelOptions() {
        // Without a call, go back before listing the channels
        if (callId == 0 && view.isFragmentAdded()) {
            view.onBack()
        }
        if (view.isFragmentAdded()) {
            // E-mail
            if (callDeflection != null && callDeflection.isEmailEnabled) {
                val label = context.getString(R.string.ujet_channel_menu_email)
                        .uppercase()
                view.openSubChannel(R.id.channel_email, label, null, ContactType.EMAIL)
            }
            // Instant call
            if (callDeflection != null && callDeflection.isPhoneEnabled) {
                val label = context.getString(R.string.ujet_channel_menu_instant_call)
                        .uppercase()
                view.openSubChannel(R.id.channel_phone, label, null, ContactType.PHONE)
            }
            // Voice mail
            if (callDeflection != null && callDeflection.isVoicemailEnabled) {
                val label = context.getString(R.string.ujet_channel_menu_voicemail)
                        .uppercase()
                view.openSubChannel(R.id.channel_voicemail, label, null, ContactType.VOICEMAIL)
            }
            // Scheduled call
            if (callDeflection != null && callDeflection.isScheduledCallEnabled) {
                val label = context.getString(R.string.ujet_channel_menu_scheduled_call)
                        .uppercase()
                val subtitle = context.getString(R.string.ujet_channel_menu_scheduled_call_subtitle)
                view.openSubChannel(R.id.channel_scheduled_call, label, subtitle,
                        ContactType.SCHEDULED_CALL)
            }
        }
        // Runs even when the fragment is not added or no channel was listed.
        AppUtils.alertUser(context)
    }

    fun keepWaiting() {
        // Tracked before the view check, so the choice is recorded even when the fragment is
        // detached.
        ServiceLocator.getChatManager(context).trackDeflection("over_capacity", "keep_waiting")
        if (view.isFragmentAdded()) {
            view.onBack()
            view.openChannel(callId, ContactType.NONE, null)
        }
    }
}
