package com.mitavik.android.client.messaging

import android.content.Context
import androidx.core.os.bundleOf
import co.lorbemex.android.Broadcasts
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import io.mitavik.configstore.ConfigBehavior
import io.mitavik.utils.utils.retry
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import app.push.PushNotificationManager

class PMFirebaseMessagingService : FirebaseMessagingService() {
    /**
     * SupervisorJob keeps one failed refresh from cancelling the scope, so later config pushes can
     * still launch.
     */
    private val scope = CoroutineScope(SupervisorJob())

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)

        // Config-update messages are consumed here and never passed to the notification handler.
        if (remoteMessage.data.containsKey("remoteConfigUpdated")) {
            //Mark the remote config as stale in SharedPreferences
            val sharedPref = applicationContext.getSharedPreferences(
                "config.behavior",
                Context.MODE_PRIVATE
            )
            // The stale flag is written before the refresh starts, so it stays set even if all
            // three retries fail.
            sharedPref.edit().putBoolean("CONFIG_STALE", true).apply()
            scope.launch(Dispatchers.Default) {
                retry(retries = 3) {
                    ConfigBehavior.refreshRemote()
                }
            }
        } else if (remoteMessage.data.containsKey("ujet_noti_type") || remoteMessage.data.containsKey("call_id")) {
            // The support SDK's call pushes: its call handler reads "ujet_noti_type" first, and "call_id".
            Broadcasts.sendCallPush(this, bundleOf(*remoteMessage.data.toList().toTypedArray()))
        } else if (remoteMessage.data.containsKey("noti_type")) {
            // The SDK's chat pushes, which its chat handler dispatches on "noti_type", and call pushes keyed the same
            // (its call handler's fallback key): each handler reads the ids it needs.
            val data = bundleOf(*remoteMessage.data.toList().toTypedArray())
            Broadcasts.sendChatPush(this, data)
            Broadcasts.sendCallPush(this, data)
        } else {
            PushNotificationManager.handleRemoteMessage(
                context = this@PMFirebaseMessagingService,
                remoteMessage
            )
        }
    }

    override fun onNewToken(token: String) {
        // This runs on every token change, not once at install.
        FirebaseMessaging.getInstance().subscribeToTopic("CONFIG_UPDATED_ANDROID")
        PushNotificationManager.storePushToken(this, token)
    }
}
