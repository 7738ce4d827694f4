/*
 * Handles Braze in-app message callbacks by opening the message's URI as an ACTION_VIEW intent. A
 * message tap and a button tap both go through handleDeepLink, which opens the URI if present and
 * otherwise logs an error. The Boolean it returns is true only when an activity was actually
 * started. Every message is allowed to display immediately.
 */
package io.mitavik.analytics.providers.braze

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.core.content.ContextCompat
import com.braze.models.inappmessage.IInAppMessage
import com.braze.models.inappmessage.MessageButton
import com.braze.ui.inappmessage.InAppMessageOperation
import com.braze.ui.inappmessage.listeners.IInAppMessageManagerListener
import logging.Logger

class BrazeDeepLinkListener(private val context: Context) : IInAppMessageManagerListener {

    private fun openDeepLink(uri: Uri): Boolean {
        val intent = Intent(Intent.ACTION_VIEW, uri)
        intent.apply {
            // NEW_TASK is required because the stored context may not be an Activity; SINGLE_TOP
            // and CLEAR_TOP reuse an existing instance of the target and remove the activities
            // above it.
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or
                Intent.FLAG_ACTIVITY_SINGLE_TOP or
                Intent.FLAG_ACTIVITY_CLEAR_TOP
            putExtra("branch_force_new_session", true)
        }
        try {
            ContextCompat.startActivity(context, intent, null)
        } catch (e: ActivityNotFoundException) {
            Logger.logError("Error loading Braze deep link")
            return false
        }
        return true
    }

    private fun handleDeepLink(inAppMessage: IInAppMessage): Boolean {
        return inAppMessage.uri
            ?.let {
                openDeepLink(it)
            } ?: run {
            Logger.logError("Error loading Braze deep link")
            false
        }
    }

    override fun onInAppMessageClicked(inAppMessage: IInAppMessage): Boolean {
        return handleDeepLink(inAppMessage)
    }

    override fun beforeInAppMessageDisplayed(inAppMessage: IInAppMessage): InAppMessageOperation {
        return InAppMessageOperation.DISPLAY_NOW
    }

    override fun onInAppMessageButtonClicked(
        inAppMessage: IInAppMessage,
        button: MessageButton
    ): Boolean {
        return handleDeepLink(inAppMessage)
    }
}
