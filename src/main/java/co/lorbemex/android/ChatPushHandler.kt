/*
 * Parses chat push broadcasts. receiver reads the "noti_type" extra, checks the ids and message
 * each type needs, and forwards valid pushes to the optional listener. Invalid pushes and unknown
 * types are only logged. Pushes that pass the checks while listener is null are dropped without a
 * log.
 */
package co.lorbemex.android

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle

internal class ChatPushHandler(authenticator: AuthTokenManager) {

    /**
     * This is a plain field for Java callers; null leaves every valid push unhandled.
     */
    @JvmField
    var listener: ChatPushListener? = null

    /**
     * Callbacks get only pushes that passed the checks: chatId is always above zero, and message
     * is non-empty for every type that reads one from the push.
     */
    interface ChatPushListener {

        fun onTransferred(chatId: Int, agentId: Int)

        fun onSmartAction(chatId: Int, requestId: Int, type: SmartActionType, message: String)

        fun onChatEnded(chatId: Int, message: String)

        fun onChannelCreated(chatId: Int, message: String)

        fun onChatAssigned(chatId: Int, message: String)

        fun onMessageSent(chatId: Int, message: String)

        fun onChatDismissed(chatId: Int, message: String)

        fun onCustomMessage(chatId: Int, message: String)
    }

    val receiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Intents without extras are ignored without a log.
            val extras = intent.extras ?: return
            val type = extras.getString("noti_type")
            if (type == null) {
                Logger.warning("Invalid chat push: %s", intent)
                return
            }
            when (type) {
                "transferred" -> {
                    val chatId: Int = BundleExtras.getInt(extras, "chat_id")
                    val agentId: Int = BundleExtras.getInt(extras, "agent_id")
                    // Only chatId is checked; agentId is passed through as read, including zero or
                    // negative values.
                    if (chatId > 0) {
                        listener?.onTransferred(chatId, agentId)
                    } else {
                        Logger.warning("No chat id in push chat_transferred")
                    }
                }
                "custom" -> {
                    val chatId = BundleExtras.getInt(extras, "chat_id")
                    val message = extras.getString("message")
                    // The checks run in order, so a push missing both the chat id and the message
                    // logs only the chat id warning.
                    when {
                        chatId <= 0 -> {
                            Logger.warning("No chat id in push custom")
                        }
                        message.isNullOrEmpty() -> {
                            Logger.warning("No message in push custom")
                        }
                        else -> {
                            listener?.onCustomMessage(chatId, message)
                        }
                    }
                }
                "chat_ended" -> {
                    val chatId = BundleExtras.getInt(extras, "chat_id")
                    val message = extras.getString("message")
                    when {
                        chatId <= 0 -> {
                            Logger.warning("No chat id in push chat_ended")
                        }
                        message.isNullOrEmpty() -> {
                            Logger.warning("No message in push chat_ended")
                        }
                        else -> {
                            listener?.onChatEnded(chatId, message)
                        }
                    }
                }
                "chat_channel_created" -> {
                    val chatId = BundleExtras.getInt(extras, "chat_id")
                    // The channel sid is passed to onChannelCreated in its message parameter.
                    val sid = extras.getString("channel_sid")
                    when {
                        chatId <= 0 -> {
                            Logger.warning("No chat id in push chat_channel_created")
                        }
                        sid.isNullOrEmpty() -> {
                            Logger.warning("No channel sid in push chat_channel_created")
                        }
                        else -> {
                            listener?.onChannelCreated(chatId, sid)
                        }
                    }
                }
                "chat_dismissed" -> {
                    val chatId = BundleExtras.getInt(extras, "chat_id")
                    if (chatId <= 0) {
                        Logger.warning("No chat id in push chat_dismissed")
                    } else {
                        // No message is read from this push; a fixed localized string is passed,
                        // using the receiver's context.
                        listener?.onChatDismissed(
                            chatId,
                            context.getString(R.string.ujet_push_chat_dismissed)
                        )
                    }
                }
                "chat_assigned" -> {
                    val chatId = BundleExtras.getInt(extras, "chat_id")
                    val message = extras.getString("message")
                    when {
                        chatId <= 0 -> {
                            Logger.warning("No chat id in push chat_assigned")
                        }
                        message.isNullOrEmpty() -> {
                            Logger.warning("No chat message in push chat_assigned")
                        }
                        else -> {
                            listener?.onChatAssigned(chatId, message)
                        }
                    }
                }
                "chat_message_sent" -> {
                    val chatId = BundleExtras.getInt(extras, "chat_id")
                    val message = extras.getString("message")
                    when {
                        chatId <= 0 -> {
                            Logger.warning("No chat id in push chat_message_sent")
                        }
                        message.isNullOrEmpty() -> {
                            Logger.warning("No chat message in push chat_message_sent")
                        }
                        else -> {
                            listener?.onMessageSent(chatId, message)
                        }
                    }
                }
                else -> {
                    // Any other type starting with "request_" is a smart action. It reads the chat
                    // id from "comm_id" and the action id from "smart_action_id". requestId is not
                    // checked.
                    if (type.startsWith("request_")) {
                        val chatId = BundleExtras.getInt(extras, "comm_id")
                        val requestId = BundleExtras.getInt(extras, "smart_action_id")
                        val message = extras.getString("message")
                        // A null result means the type string maps to no known smart action.
                        val smartActionType = SmartActionType.fromCode(type)
                        when {
                            chatId <= 0 -> {
                                Logger.warning("No chat id in push %s", type)
                            }
                            smartActionType == null -> {
                                Logger.warning("No smart action type in push %s", type)
                            }
                            message.isNullOrEmpty() -> {
                                Logger.warning("No message in push %s", type)
                            }
                            else -> {
                                listener?.onSmartAction(chatId, requestId, smartActionType, message)
                            }
                        }
                    } else {
                        Logger.warning("Unknown chat push type: %s", type)
                    }
                }
            }
        }
    }
}
