/*
 * Registers the chat notification channel for the chat service, with default importance and the
 * chat menu string as its name.
 */
package co.lorbemex.android

import android.app.NotificationManager
import android.os.Build

import co.lorbemex.android.service.UjetChatService

internal class ChatNotificationChannel(private val service: UjetChatService) : NotificationHelper(service) {

    private var isEnabled: Boolean = false

    init {
        // Notification channels exist only from API 26 (O), so older versions create none.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createChannel("ujet_chat_channel", R.string.ujet_channel_menu_chat,
                    NotificationManager.IMPORTANCE_DEFAULT)
        }
    }

}
