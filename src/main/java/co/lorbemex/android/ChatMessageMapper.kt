/*
 * Turns one raw chat message from the server into zero, one or two chat message objects for
 * display. The message arrives as a JSON string with its sender identity, creation date and
 * ordering value. createMessages deserializes the JSON, switches on its type to a local helper,
 * and each helper branches on the sender: the end user (identity equals endUserIdentity), a
 * virtual agent (identity starting with "virtual_agent"), or a human agent looked up in the
 * participant tracker. Most new messages draw their ids from the counter in chatLocalIdGenerator,
 * so every such call advances it, while end-user messages and documents reuse the localId carried
 * in the payload. A null result means the input was not parsed, not supported, or lacked a
 * required field.
 */
package co.lorbemex.android

import android.content.Context
import co.lorbemex.android.MediaFile.FileType as MediaType
import co.lorbemex.android.clean.entity.enduser.EndUser
import co.lorbemex.android.data.chat.message.base.ChatMessage
import java.util.Date
import org.json.JSONException
import org.json.JSONObject

/**
 * Holds the collaborators the mapping reads from: the serializer for the raw JSON, the upload
 * repository for the end user's own media, preferences whose custom data can override greetings,
 * the participant tracker for human agent senders, and the chat refresher for the current virtual
 * agent and menu path.
 */
class ChatMessageMapper(
    val context: Context,
    val serializer: Serializer,
    val uploadRepository: UploadRepository,
    val ujetContext: AppPreferences,
    val agentManager: ParticipantTracker,
    val chatManager: ChatRefresher,
    val chatLocalIdGenerator: ChatLocalIdGenerator
) {

    /**
     * Supplies the name that replaces greeting placeholders; while it is null, greetings use
     * "Customer" instead.
     */
    var endUser: EndUser? = null

    /**
     * Returns null when deserialization fails, the type is unknown, or a field the chosen branch
     * requires is missing. For the "noti" type the list holds exactly one element, which is null
     * when the event is not displayed. The same sid, dateCreated and order are copied into every
     * message built from one call.
     */
    fun createMessages(
        sid: String,
        data: String,
        identity: String,
        dateCreated: Date,
        order: Long,
        endUserIdentity: String
    ): List<ChatMessage?>? {
        // Without a deserialized message there is nothing to branch on, so the whole call yields
        // null.
        val message = serializer.fromJson(data, ServerMessage::class.java)
            ?: return null

        // Increments the shared atomic counter and returns the new value, so ids stay distinct
        // across all calls sharing the generator. Ids follow construction order: a header drawn
        // just before its payload gets the smaller number.
        fun nextLocalId(): Int {
            return chatLocalIdGenerator.counter.incrementAndGet()
        }

        // Each string must be a JSON object with "title" and "action". Malformed JSON is logged
        // and skipped, and unknown actions are silently dropped. The result can therefore be
        // shorter than the input, or empty, without any error reaching the caller.
        fun parseButtons(p: List<String>): List<NamedBase> {
            val buttonList: MutableList<NamedBase> = ArrayList()
            for (itemAsString in p) {
                var button: NamedBase? = null
                try {
                    val item = JSONObject(itemAsString)
                    val title = item.getString("title")
                    val action = item.getString("action")
                    button = when (action) {
                        "quick_reply" -> TitledItem(title)
                        "escalation" -> TitleItem(title)
                        else -> null
                    }
                } catch (e: JSONException) {
                    Logger.error(e, "Can't parse quick reply button")
                }
                if (button != null) {
                    buttonList.add(button)
                }
            }
            return buttonList
        }

        // A greeting_override in the custom data replaces the server text entirely before
        // substitution, so placeholders inside the override are also filled in. For example, "Hi
        // @{END_USER}" with no end user set becomes "Hi Customer".
        fun greetingMessage(
            text: String
        ): List<GreetingChatMessage> {
            val name = endUser?.name ?: "Customer"
            var reaction = text
            ujetContext.customData?.data?.get("external_chat_transfer")?.get("greeting_override")?.let {
                reaction = it.toString() // Override greetings
            }
            // Both placeholder spellings are tried in turn, and replace substitutes every
            // occurrence, not just the first.
            for (i in END_USER_PLACEHOLDERS.indices) {
                val placeholder = END_USER_PLACEHOLDERS[i]
                if (reaction.contains(placeholder)) {
                    reaction = reaction.replace(placeholder, name)
                }
            }
            val m = GreetingChatMessage(nextLocalId(), sid, dateCreated, reaction, order)
            return listOf(m)
        }

        // Maps an event name to a notification message, mostly with fixed resource text and some
        // formatted with an agent or member name. A missing event, an unlisted event, or a branch
        // that declines returns null.
        fun notiMessage(): ChatMessage? {
            val event = message.event ?: return null
            when (event) {
                "cobrowseFailed" -> return IdentifiedChatMessage(nextLocalId(), sid, dateCreated, context.getString(R.string.ujet_chat_notification_cobrowse_session_failed), message.memberIdentity, order)
                "cobrowseStarted" -> return IdentifiedChatMessage(nextLocalId(), sid, dateCreated, context.getString(R.string.ujet_chat_notification_cobrowse_session_started), message.memberIdentity, order)
                "cobrowseEnded" -> return IdentifiedChatMessage(nextLocalId(), sid, dateCreated, context.getString(R.string.ujet_chat_notification_cobrowse_session_ended), message.memberIdentity, order)
                "cobrowseRequestedFromAgent" -> return IdentifiedChatMessage(nextLocalId(), sid, dateCreated, String.format(context.getString(R.string.ujet_chat_notification_cobrowse_session_request_received), message.agent?.name), message.memberIdentity, order)
                // From end user
                "cobrowseRequestedFromEndUser" -> return IdentifiedChatMessage(nextLocalId(), sid, dateCreated, context.getString(R.string.ujet_chat_notification_cobrowse_session_request_sent), message.memberIdentity, order)
                "verificationRequested" -> return IdentifiedChatMessage(nextLocalId(), sid, dateCreated, context.getString(R.string.ujet_chat_notification_verification), message.memberIdentity, order)
                "transferFailed" -> return SimpleChatMessage(nextLocalId(), dateCreated, sid, order)
                "screenshotRequested" -> return IdentifiedChatMessage(nextLocalId(), sid, dateCreated, context.getString(R.string.ujet_chat_notification_screenshot_requested), message.memberIdentity, order)
                "photoRequested" -> return IdentifiedChatMessage(nextLocalId(), sid, dateCreated, context.getString(R.string.ujet_chat_notification_photo_requested), message.memberIdentity, order)
                "videoRequested" -> return IdentifiedChatMessage(nextLocalId(), sid, dateCreated, context.getString(R.string.ujet_chat_notification_video_requested), message.memberIdentity, order)
                "chatEnded" -> return ChatEndedMessage(nextLocalId(), sid, dateCreated, message.isTimeout, context.getString(R.string.ujet_chat_notification_ended), order)
                "chatDismissed" -> return ChatFileMessage(nextLocalId(), sid, dateCreated, order, message.status)
                "memberLeft" -> return IdentifiedChatMessage(nextLocalId(), sid, dateCreated, String.format(context.getString(R.string.ujet_chat_notification_agent_left), message.memberName), message.memberIdentity, order)
                "transferStarted" -> return TextChatMessage(nextLocalId(), sid, dateCreated, String.format(context.getString(R.string.ujet_chat_notification_transfer_start), message.agent?.displayName), order)
                "transferAccepted", "escalationAccepted" -> {
                    // The target human agent takes precedence, and the virtual agent is used only
                    // when no human agent is present.
                    val agent = message.toAgent ?: message.toVirtualAgent
                    return IdentifiedChatMessage(nextLocalId(), sid, dateCreated, String.format(context.getString(R.string.ujet_chat_notification_agent_joined), agent?.displayName), message.memberIdentity, order)
                }
                "escalationFailed" -> return IdentifiedChatMessage(nextLocalId(), sid, dateCreated, context.getString(R.string.ujet_chat_notification_va_escalation_failed), message.memberIdentity, order)
                "escalationStarted" -> {
                    // A missing escalation reason, or one outside the two listed groups, produces
                    // no message.
                    val reason = message.escalationReason ?: return null
                    return when (reason) {
                        "by_virtual_agent", "unknown", "could_not_resume", "by_end_user_ask", "by_end_user_message" -> IdentifiedChatMessage(nextLocalId(), sid, dateCreated, context.getString(R.string.ujet_chat_notification_va_escalation), message.memberIdentity, order)
                        "payload_failure" -> IdentifiedChatMessage(nextLocalId(), sid, dateCreated, context.getString(R.string.ujet_chat_va_payload_failure), message.memberIdentity, order)
                        else -> null
                    }
                }
                "escalationDeflected" -> {
                    // deflection type
                    val type = message.deflection?.type

                    // Only after hour and over capacity cases are displayed
                    if (type != null && (type == "after_hours" || type == "over_capacity")) {

                        // This point is reached only for after_hours and over_capacity
                        // deflections; every other type, including null, falls through to the
                        // final null.
                        val escalationId = message.escalationId

                        // Check that it comes from the VA
                        if (identity.startsWith("virtual_agent") && escalationId != null) {
                            // The deflection is shown only when the sender is a virtual agent and
                            // an escalationId exists; otherwise a warning is logged and nothing is
                            // returned.
                            val sender = chatManager.chat?.virtualAgent

                            // An after-hours deflection with no options gets a plain virtual agent
                            // message with no buttons, so the steps below run only when options
                            // exist or the type is over_capacity.
                            if (message.deflection?.type == "after_hours" && message.deflection?.options == null) {
                                // After hours without deflection options
                                return VirtualAgentChatMessage(nextLocalId(), sid, dateCreated, context.getString(R.string.ujet_chat_va_payload_failure_no_deflection), sender, order)
                            }

                            // The button order is fixed: the optional email button comes first,
                            // and the continue-with-virtual-agent button, carrying escalationId,
                            // is always added last.
                            val buttons: MutableList<NamedBase> = ArrayList()

                            // The email button appears only when options.email is exactly true; a
                            // null options object or a null flag skips it.
                            if (message.deflection?.options?.email == true) {
                                buttons.add(
                                    DeflectionItem(
                                        context.getString(R.string.ujet_chat_va_continue_email),
                                        type,
                                        chatManager.chat?.menuPath,
                                        escalationId
                                    )
                                )
                            }

                            buttons.add(TitledCodeItem(context.getString(R.string.ujet_chat_va_continue_va), escalationId))

                            val content = if (message.deflection?.type == "after_hours") {
                                context.getString(R.string.ujet_chat_va_after_hours_deflect)
                            } else {
                                // The wait estimate is in seconds and is converted by integer
                                // division, then raised to at least one minute. For example, a
                                // missing value becomes 0 and then 1, 59 becomes 1, and 150
                                // becomes 2.
                                val estimatedWaitTimeSeconds = (message.deflection?.waitEstimation ?: 0)
                                val estimatedWaitTimeMinutes = (estimatedWaitTimeSeconds / 60).coerceAtLeast(1)
                                context.getString(R.string.ujet_chat_va_overcap_deflect, estimatedWaitTimeMinutes)
                            }

                            return QuickReplyChatMessage(nextLocalId(), sid, dateCreated, content, buttons, sender, order)
                        } else {
                            Logger.warning("escalationDeflected not handled: $message")
                        }
                    }
                    return null
                }
                "custom" -> return IdentifiedChatMessage(nextLocalId(), sid, dateCreated, message.content, message.memberIdentity, order)
            }

            return null
        }

        // An end-user text keeps the localId from the payload and draws no new id. A human agent
        // sender is looked up by identity and may be null when that participant is not tracked.
        fun textMessage(): List<ChatMessage> {
            return if (endUserIdentity == identity) {
                listOf(EndUserMessage(message.localId, sid, dateCreated, message.content, order))
            } else if (identity.startsWith("virtual_agent")) {
                val sender = chatManager.chat?.virtualAgent
                listOf(VirtualAgentChatMessage(nextLocalId(), sid, dateCreated, message.content, sender, order))
            } else {
                val sender = agentManager.participantsByIdentity[identity]
                listOf(ActionChatMessage(nextLocalId(), sid, dateCreated, message.content, sender, order))
            }
        }

        // The end user's own photo is resolved through the upload repository by mediaId, and a
        // missing entry yields null. Photos from other senders need the image field and produce a
        // title header followed by the photo, which draws two ids. The media id 0 marks these as
        // files not held in the repository.
        fun photoMessage(): List<ChatMessage>? {
            return if (endUserIdentity == identity) {
                // End user photo, get data from the upload repository
                val fileInfo = uploadRepository.getItemByMediaId(message.mediaId) ?: return null
                listOf(PhotoMessage(message.localId, sid, dateCreated, fileInfo, order))
            } else {
                val image = message.image ?: return null
                if (identity.startsWith("virtual_agent")) {
                    // From VA
                    val sender = chatManager.chat?.virtualAgent
                    val fileInfo = MediaFile.create(
                        mediaId = 0,
                        mimeType = MediaType.Photo,
                        description = image.fileName,
                        uri = image.url
                    )
                    val header = VirtualAgentChatMessage(nextLocalId(), sid, dateCreated, message.title, sender, order)
                    val payload = PayloadMessage(nextLocalId(), sid, dateCreated, fileInfo, sender, order)
                    listOf(header, payload)
                } else {
                    // Agent photo
                    val sender = agentManager.participantsByIdentity[identity]
                    val fileInfo = MediaFile.create(
                        mediaId = 0,
                        mimeType = MediaType.Photo,
                        description = image.fileName,
                        uri = image.url
                    )
                    val header = ActionChatMessage(nextLocalId(), sid, dateCreated, message.title, sender, order)
                    val photo = HumanAgentPhotoMessage(nextLocalId(), sid, dateCreated, fileInfo, sender, order)
                    listOf(header, photo)
                }
            }
        }

        // This follows the photo path. The second element, CallRecord or SessionEvent, is built
        // without a local id, so only the header draws one from the counter.
        fun videoMessage(): List<ChatMessage>? {
            return if (endUserIdentity == identity) {
                // End user video, get data from the upload repository
                val fileInfo = uploadRepository.getItemByMediaId(message.mediaId) ?: return null
                listOf(VideoMessage(localId = message.localId, sid, dateCreated, fileInfo, order))
            } else {
                val video = message.video ?: return null
                val fileInfo = MediaFile.create(
                    mediaId = 0,
                    mimeType = MediaType.Video,
                    description = video.fileNameRef,
                    uri = video.url
                )
                if (identity.startsWith("virtual_agent")) {
                    // From VA
                    val sender = chatManager.chat?.virtualAgent
                    val header = VirtualAgentChatMessage(nextLocalId(), sid, dateCreated, message.title, sender, order)
                    val callRecord = CallRecord(sid, dateCreated, fileInfo, sender, order)
                    listOf(header, callRecord)
                } else {
                    // From Agent
                    val sender = agentManager.participantsByIdentity[identity]
                    val header = ActionChatMessage(nextLocalId(), sid, dateCreated, message.title, sender, order)
                    val video2 = SessionEvent(sid, dateCreated, fileInfo, sender, order)
                    listOf(header, video2)
                }
            }
        }

        // The payload's localId serves as the media id and as the id of both the header and the
        // file message, so no counter value is drawn. Unlike photos and videos, the end user's
        // document is built from the payload rather than looked up in the upload repository.
        fun documentMessage(): List<ChatMessage>? {
            val document = message.document ?: return null
            val mediaId = message.localId
            val fileInfo: MediaFile =
                MediaFile.create(mediaId = mediaId, mimeType = document.fileType, description = document.displayFileName, uri = document.url)
            return if (endUserIdentity == identity) {
                listOf(EndUserDocumentMessage(mediaId, sid, dateCreated, fileInfo, order))
            } else if (identity.startsWith("virtual_agent")) {
                val sender = chatManager.chat?.virtualAgent
                val header = VirtualAgentChatMessage(mediaId, sid, dateCreated, message.title, sender, order)
                val payload = AuthoredFileChatMessage(message.localId, sid, dateCreated, fileInfo, sender, order)
                listOf(header, payload)
            } else {
                val sender = agentManager.participantsByIdentity[identity]
                val header = ActionChatMessage(mediaId, sid, dateCreated, message.title, sender, order)
                val payload2 = DatedItem(message.localId, sid, dateCreated, fileInfo, sender, order)
                listOf(header, payload2)
            }
        }

        /* Parsing */
        return when (message.type) {
            "sticky_button" -> {
                // Both button types need a buttons list, and a missing list yields null. They
                // differ only in the message class built, and both are attributed to the chat's
                // current virtual agent.
                val buttonStrings = message.buttons ?: return null
                val buttons = parseButtons(buttonStrings)
                val sender = chatManager.chat?.virtualAgent
                listOf(QuickReplyMessage(nextLocalId(), sid, dateCreated, message.title, buttons, sender, order))
            }
            "inline_button" -> {
                val buttonStrings = message.buttons ?: return null
                val buttons = parseButtons(buttonStrings)
                val sender = chatManager.chat?.virtualAgent
                listOf(QuickReplyChatMessage(nextLocalId(), sid, dateCreated, message.title, buttons, sender, order))
            }
            "markdown_template", "text_template" -> greetingMessage(message.content)
            "noti" -> listOf(notiMessage())
            "text", "markdown" -> textMessage()
            "video" -> videoMessage()
            "photo", "image" -> photoMessage()
            "document" -> documentMessage()
            else -> null
        }
    }

    companion object {
        /**
         * Both spellings of the end-user placeholder are recognised, and each one is replaced with
         * the end user's name in greeting templates.
         */
        val END_USER_PLACEHOLDERS = arrayOf(
            "@{END_USER}",
            "{{END_USER}}"
        )
    }
}
