package co.lorbemex.android.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.FrameLayout
import co.lorbemex.android.BaseActivity
import co.lorbemex.android.FragmentNavigator
import co.lorbemex.android.R
import co.lorbemex.android.ServiceLocator
import co.lorbemex.android.ServiceUtils
import co.lorbemex.android.app.call.incall.InCallFragment
import co.lorbemex.android.app.chat.ChatFragment
import co.lorbemex.android.clean.presentation.entry.EntryFragment
import co.lorbemex.android.clean.util.VoipAvailability
import co.lorbemex.android.service.UjetCallService
import co.lorbemex.android.service.UjetChatService

/**
 * The SDK's support screen: authenticates the end user and shows the entry screen, from which the
 * menus load, in R.id.fragment_container.
 */
class UjetActivity : BaseActivity() {

    /**
     * Measured while support is open; the loading screen asks it whether a VoIP call can start.
     */
    val voipAvailability = VoipAvailability()

    override fun initLayout() {
        setContentView(FrameLayout(this).apply { id = R.id.fragment_container })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ServiceLocator.getAuthenticator(this).authenticate()
        if (savedInstanceState == null) {
            // An ongoing call or chat (its service runs) shows its screen instead of the entry screen.
            if (ServiceUtils.isServiceRunning(this, UjetCallService::class.java)) {
                FragmentNavigator.replaceActivityFragment(this, InCallFragment(), "InCallFragment")
            } else if (ServiceUtils.isServiceRunning(this, UjetChatService::class.java)) {
                FragmentNavigator.replaceActivityFragment(this, ChatFragment(), "ChatFragment")
            } else {
                FragmentNavigator.replaceActivityFragment(this, EntryFragment(), "EntryFragment")
            }
        }
    }

    companion object {
        @JvmStatic
        fun start(context: Context) {
            context.startActivity(intent(context))
        }

        /**
         * Starts a new communication: the screen opens fresh on top of a cleared task.
         */
        @JvmStatic
        fun startNewComm(context: Context) {
            context.startActivity(intent(context).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK))
        }

        @JvmStatic
        fun startWithExtras(context: Context, extras: Bundle) {
            context.startActivity(intent(context).putExtras(extras))
        }

        private fun intent(context: Context) =
            Intent(context, UjetActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    }
}
