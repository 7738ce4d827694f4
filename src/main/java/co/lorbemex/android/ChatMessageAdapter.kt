/*
 * Feeds a ListView with chat rows. For each position it picks a layout from the message's runtime
 * type, inflates or reuses a row, and binds themed colors, text, avatars, timestamps, file links,
 * quick-reply buttons and resend controls. Consecutive messages are grouped by owner within a
 * three-minute window. refreshItems rebuilds per-position START and END flags, which getView reads
 * so the avatar and name appear only on a group's first row and the timestamp only on its last.
 * User actions go out through the ChatItemListener in listener. After messages changes,
 * refreshItems must run before the list redraws, or getView reads flags computed for the old list.
 */
package co.lorbemex.android

import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Outline
import android.graphics.drawable.Drawable
import android.net.Uri
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.widget.BaseAdapter
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.annotation.LayoutRes
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat
import androidx.core.text.HtmlCompat

import co.lorbemex.android.UjetStylesOptions.Companion.QuickReplyButtonsStyle
import co.lorbemex.android.data.chat.message.base.ChatMessage
import co.lorbemex.android.libs.FancyButtons.FancyButton

import com.google.android.material.button.MaterialButton

import cx.ujet.android.markdown.UjetMarkdown
import cx.ujet.android.markdown.widgets.MarkdownTextView

import java.util.EnumSet

import kotlin.reflect.KClass

/**
 * context is used to inflate rows, resolve dimensions and start activities that open documents.
 * ujetStyle supplies the colors, style attributes and dark-mode switch read while binding.
 */
class ChatMessageAdapter(
    private val context: Context,
    private val ujetStyle: ThemeColors
) : BaseAdapter(), ChatMessageListener {

    /**
     * Holds the per-type values that bindAgentAvatar destructures: the displayed name, the color
     * for the avatar border and default-avatar tint, the avatar URL and the fallback drawable.
     */
    private data class ChatHeaderConfig(
        val agentName: String?,
        @ColorInt val avatarBorderColor: Int,
        val avatarUrl: String?,
        @DrawableRes val defaultAvatarDrawable: Int
    )

    /**
     * Receives row actions. While listener is null, resend, quick-reply and chat-ended clicks do
     * nothing.
     */
    interface ChatItemListener {
        /**
         * Called only after the row has hidden its resend controls and set the message status to
         * Resent.
         */
        fun onResendMessage(message: BaseChatMessage)
        /**
         * onInlineButtonClick casts the message to AbstractMessage before this call, so a
         * quick-reply message that is not one throws instead.
         */
        fun onInlineButtonSelected(message: AbstractMessage, inlineButton: NamedBase)
        fun onChatEnded()
    }

    /**
     * One ID per quick-reply slot in the pill layouts. createQuickReplyView shows at most five
     * attachments and uses each attachment's index to pick its button.
     */
    private val inlineButtonIds = listOf(
        R.id.inline_button_1,
        R.id.inline_button_2,
        R.id.inline_button_3,
        R.id.inline_button_4,
        R.id.inline_button_5
    )
    /**
     * Group boundaries keyed by list position and rebuilt wholesale by computeMessageFlags. A
     * position with no entry is drawn as both the start and the end of its own one-row group.
     */
    private val messageFlags: MutableMap<Int, EnumSet<Boundary>> =
        mutableMapOf()
    var listener: ChatItemListener? = null
    /**
     * Source of all rows; null makes the list empty. Replacing it or changing its contents needs a
     * refreshItems call so the boundary flags match the new positions.
     */
    var messages: ChatMessageList? = null
    /**
     * Tri-state. Only false lets a still-sending message be shown as failed, and only true lets
     * the resend button resend. With null, neither happens.
     */
    var resendEnabled: Boolean? = null

    /**
     * Maps each message class to its view type for recycling. Lookup uses the exact runtime class,
     * so a subclass that is not listed gets the fallback type. ListView hands a recycled view back
     * only to a row of the same type, and inflateItemView relies on that. Classes should share an
     * index only when they are drawn with the same layout, as the three quick-reply classes at
     * index 5 are.
     */
    private val messageTypeIndex: HashMap<KClass<out ChatMessage>, Int> = hashMapOf(
        // 0
        ActionChatMessage::class to 0,
        // 1
        EndUserMessage::class to 1,
        // 2
        GreetingChatMessage::class to 2,
        // 3
        PhotoMessage::class to 3,
        // 4
        VideoMessage::class to 4,
        // 5
        VirtualAgentChatMessage::class to 5,
        QuickReplyChatMessage::class to 5,
        QuickReplyMessage::class to 5,
        // 6
        EndUserDocumentMessage::class to 6,
        // 7
        DatedItem::class to 7,
        // 8
        AuthoredFileChatMessage::class to 8,
        // 9
        PayloadMessage::class to 9,
        // 10
        ChatEndedMessage::class to 10,
        // 11
        HumanAgentPhotoMessage::class to 11,
        // 12
        SessionEvent::class to 12,
        // 13
        CallRecord::class to 13
    )

    /**
     * Returns null instead of calling getMessage when position is at or past the count, which
     * includes every position when messages is null.
     */
    override fun getItem(position: Int): ChatMessage? {
        return if (position < (messages?.count ?: 0)) {
            messages?.getMessage(position)
        } else {
            null
        }
    }

    /**
     * Uses the message's localId as the row ID. A missing item or a null localId gives 0.
     */
    override fun getItemId(position: Int): Long {
        return getItem(position)?.localId?.toLong() ?: 0L
    }

    /**
     * Chooses the row from the first matching 'is' branch, top to bottom, so a message that also
     * matches an earlier branch never reaches a later one. convertView, when given, is reused
     * without checking its layout and must come from the same view type.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val message: ChatMessage? = getItem(position)
        // Missing flags make both isStart and isEnd true, so before refreshItems has run, every
        // row shows its own avatar and timestamp.
        val flags = messageFlags[position]
        val isStart = flags?.contains(Boundary.START) ?: true
        val isEnd = flags?.contains(Boundary.END) ?: true

        return when (message) {
            is EndUserMessage -> {
                // Outgoing Chat Message
                val view: View = inflateItemView(
                    convertView,
                    R.layout.ujet_view_chat_message_end_user,
                    parent
                )
                val chatContainer: LinearLayout = view.findViewById(R.id.chat_contents_container)
                // SRC_IN keeps the bubble drawable's shape and fills it with the local message
                // color.
                applyColorFilter(
                    chatContainer.background,
                    ujetStyle.localMessageBackground,
                    BlendModeCompat.SRC_IN
                )
                val messageView: MarkdownTextView = view.findViewById(R.id.message)
                ThemeStyler.applyLocalMessageTextColor(ujetStyle, messageView)
                // The link color comes from a fixed color resource chosen by dark mode, not from a
                // style attribute.
                messageView.setLinkTextColor(
                    UiUtils.getColorCompat(
                        ujetStyle.context, if (ujetStyle.isDarkMode) {
                            R.color.ujet_chat_local_message_text_color_dark
                        } else {
                            R.color.ujet_chat_local_message_text_color
                        }
                    )
                )
                setMarkdownText(messageView, message.content)
                // The timestamp shows only when this row closes its group.
                bindTimestamp(view, message, isEnd)
                val sendFailedView: ImageButton = view.findViewById(R.id.btn_send_failed)
                val resendMessage: TextView = view.findViewById(R.id.resend_message)
                // Shared with the other outgoing branches. It may change the message status while
                // binding.
                bindResendButton(message, sendFailedView, resendMessage)
                view
            }
            is EndUserDocumentMessage -> {
                // Outgoing Document Message
                val view: View = inflateItemView(
                    convertView,
                    R.layout.ujet_view_chat_message_end_user_document,
                    parent
                )
                // The outgoing document bubble is tinted with the same local background as
                // outgoing text.
                val documentContainer: View = view.findViewById(R.id.document_container)
                applyColorFilter(
                    documentContainer.background,
                    ujetStyle.localMessageBackground,
                    BlendModeCompat.SRC_IN
                )

                val fileName: TextView = view.findViewById(R.id.file_name)
                ThemeStyler.applyLocalMessageTextColor(ujetStyle, fileName)

                val sendFailedView: ImageButton = view.findViewById(R.id.btn_send_failed)
                val resendMessage: TextView = view.findViewById(R.id.resend_message)
                bindResendButton(message, sendFailedView, resendMessage)
                // Passes null as the name because outgoing documents have no agent. bindAgentName
                // skips without error when the layout has no agent_name view.
                bindDocumentMessage(view, message, null, isStart, isEnd)
                view
            }
            is PhotoMessage -> {
                val view: View = inflateItemView(
                    convertView,
                    R.layout.ujet_view_chat_message_photo,
                    parent
                )
                val chatContainer: LinearLayout = view.findViewById(R.id.chat_contents_container)
                applyColorFilter(
                    chatContainer.background,
                    ujetStyle.localMessageBackground,
                    BlendModeCompat.SRC_IN
                )

                val photoImageView: ImageView = view.findViewById(R.id.photo_image_view)
                // Resolved to pixels on each bind. loadImage rounds the photo by this radius
                // through the view's outline.
                val cornerRadius = context.resources.getDimensionPixelSize(
                    R.dimen.ujet_chat_corner_radius
                )
                loadImage(photoImageView, message.mediaFile.thumbnailFilename, cornerRadius)
                bindTimestamp(view, message, isEnd)

                val sendFailedView: ImageButton = view.findViewById(R.id.btn_send_failed)
                val resendMessage: TextView = view.findViewById(R.id.resend_message)
                bindResendButton(message, sendFailedView, resendMessage)
                view
            }
            is VideoMessage -> {
                val view: View = inflateItemView(
                    convertView,
                    R.layout.ujet_view_chat_message_video,
                    parent
                )
                val chatContainer: LinearLayout = view.findViewById(R.id.chat_contents_container)
                applyColorFilter(
                    chatContainer.background,
                    ujetStyle.localMessageBackground,
                    BlendModeCompat.SRC_IN
                )

                bindTimestamp(view, message, isEnd)
                val sendFailedView: ImageButton = view.findViewById(R.id.btn_send_failed)
                val resendMessage: TextView = view.findViewById(R.id.resend_message)
                bindResendButton(message, sendFailedView, resendMessage)

                val videoImage: ImageView = view.findViewById(R.id.video_image_view)
                // A radius of 0 turns outline clipping off and falls back to the background
                // outline, so the video thumbnail is not rounded.
                loadImage(videoImage, message.mediaFile.thumbnailFilename, 0)
                view
            }
            is ActionChatMessage -> {
                // Incoming Chat Message
                val view: View = inflateItemView(
                    convertView,
                    R.layout.ujet_view_chat_message_human_agent,
                    parent
                )
                // The avatar and agent name appear only when this row opens a group.
                bindAgentAvatar(view, message, isStart)
                val messageView: MarkdownTextView = view.findViewById(R.id.message)
                applyColorFilter(
                    messageView.background,
                    ujetStyle.chatAccentColor,
                    BlendModeCompat.SRC_IN
                )
                ThemeStyler.applyRemoteMessageTextColor(ujetStyle, messageView)
                ThemeStyler.applyRemoteLinkColor(ujetStyle, messageView)
                // A null content is drawn as empty text rather than skipped.
                setMarkdownText(messageView, message.content ?: "")
                bindTimestamp(view, message, isEnd)
                view
            }
            is DatedItem -> {
                // Drawn with the human-agent document layout. displayName supplies both the header
                // name and the name under the file.
                val view: View = inflateItemView(
                    convertView,
                    R.layout.ujet_view_chat_message_human_agent_document,
                    parent
                )
                // DatedItem takes its avatar URL from avatarUrl and its name from displayName.
                bindAgentAvatar(view, message, isStart)
                val documentContainer: View = view.findViewById(R.id.document_container)
                applyColorFilter(
                    documentContainer.background,
                    ujetStyle.chatAccentColor,
                    BlendModeCompat.SRC_IN
                )

                val fileName: TextView = view.findViewById(R.id.file_name)
                ThemeStyler.applyRemoteMessageTextColor(ujetStyle, fileName)

                bindDocumentMessage(view, message, message.displayName, isStart, isEnd)
                view
            }
            is HumanAgentPhotoMessage -> {
                val view: View = inflateItemView(
                    convertView,
                    R.layout.ujet_view_chat_message_human_agent_photo,
                    parent
                )
                bindAgentAvatar(view, message, isStart)
                // The outer container takes the accent color.
                val messageContainer: View = view.findViewById(R.id.message_container)
                applyColorFilter(
                    messageContainer.background,
                    ujetStyle.chatAccentColor,
                    BlendModeCompat.SRC_IN
                )

                val photoImageView: ImageView = view.findViewById(R.id.photo_image_view)
                // The image's own background is also tinted with the accent color, so it shows
                // around or behind the photo.
                applyColorFilter(
                    photoImageView.background,
                    ujetStyle.chatAccentColor,
                    BlendModeCompat.SRC_IN
                )
                val cornerRadius = context.resources.getDimensionPixelSize(
                    R.dimen.ujet_chat_corner_radius
                )
                // The photo is loaded from message.photo.url and rounded by the shared chat corner
                // radius.
                loadImage(photoImageView, message.photo.url, cornerRadius)
                bindTimestamp(view, message, isEnd)
                view
            }
            is SessionEvent -> {
                // Shares the layout of the DatedItem branch but keeps a separate view type.
                // senderNumber is shown as the name.
                val view: View = inflateItemView(
                    convertView,
                    R.layout.ujet_view_chat_message_human_agent_document,
                    parent
                )
                bindAgentAvatar(view, message, isStart)
                val documentContainer: View = view.findViewById(R.id.document_container)
                applyColorFilter(
                    documentContainer.background,
                    ujetStyle.chatAccentColor,
                    BlendModeCompat.SRC_IN
                )
                val fileName: TextView = view.findViewById(R.id.file_name)
                ThemeStyler.applyRemoteMessageTextColor(ujetStyle, fileName)
                // senderNumber becomes the agent name under the document here, matching the header
                // name bindAgentAvatar uses for this type.
                bindDocumentMessage(view, message, message.senderNumber, isStart, isEnd)
                view
            }
            is VirtualAgentChatMessage -> {
                // quick reply view
                createQuickReplyView(message, convertView, parent, isStart, isEnd)
            }
            is AuthoredFileChatMessage -> {
                // In the virtual-agent document layout, the outer container takes the surface
                // color and an inner container takes the border color.
                val view: View = inflateItemView(
                    convertView,
                    R.layout.ujet_view_chat_message_virtual_agent_document,
                    parent
                )
                bindAgentAvatar(view, message, isStart)
                val documentContainer: View = view.findViewById(R.id.document_container)
                applyColorFilter(
                    documentContainer.background,
                    ujetStyle.chatMessageSurface,
                    BlendModeCompat.SRC_IN
                )
                val documentContentsContainer: View = view.findViewById(
                    R.id.document_contents_container
                )
                // Tints the inner container drawn inside the surface-colored outer one, which
                // gives the bordered look.
                applyColorFilter(
                    documentContentsContainer.background,
                    ujetStyle.remoteAgentBorder,
                    BlendModeCompat.SRC_IN
                )

                val fileName: TextView = view.findViewById(R.id.file_name)
                ThemeStyler.applyRemoteMessageTextColor(ujetStyle, fileName)

                // authorName is passed as the displayed name, the same field bindAgentAvatar uses
                // for this type.
                bindDocumentMessage(view, message, message.authorName, isStart, isEnd)
                view
            }
            is PayloadMessage -> {
                // Virtual-agent photo row. The label is the name, and the image comes from
                // content.url.
                val view: View = inflateItemView(
                    convertView,
                    R.layout.ujet_view_chat_message_virtual_agent_photo,
                    parent
                )
                bindAgentAvatar(view, message, isStart)

                val messageContainer: View = view.findViewById(R.id.message_container)
                applyColorFilter(
                    messageContainer.background,
                    ujetStyle.chatMessageSurface,
                    BlendModeCompat.SRC_IN
                )

                val photoImageView: ImageView = view.findViewById(R.id.photo_image_view)
                // The image background takes the border color while the surrounding container
                // takes the surface color.
                applyColorFilter(
                    photoImageView.background,
                    ujetStyle.remoteAgentBorder,
                    BlendModeCompat.SRC_IN
                )
                val cornerRadius = context.resources.getDimensionPixelSize(
                    R.dimen.ujet_chat_corner_radius
                )
                loadImage(photoImageView, message.content.url, cornerRadius)
                bindTimestamp(view, message, isEnd)
                view
            }
            is CallRecord -> {
                // Same layout and tinting as the AuthoredFileChatMessage branch, with agentName as
                // the displayed name.
                val view: View = inflateItemView(
                    convertView,
                    R.layout.ujet_view_chat_message_virtual_agent_document,
                    parent
                )
                bindAgentAvatar(view, message, isStart)
                val documentContainer: View = view.findViewById(R.id.document_container)
                applyColorFilter(
                    documentContainer.background,
                    ujetStyle.chatMessageSurface,
                    BlendModeCompat.SRC_IN
                )
                val documentContentsContainer: View = view.findViewById(
                    R.id.document_contents_container
                )
                applyColorFilter(
                    documentContentsContainer.background,
                    ujetStyle.remoteAgentBorder,
                    BlendModeCompat.SRC_IN
                )

                val fileName: TextView = view.findViewById(R.id.file_name)
                ThemeStyler.applyRemoteMessageTextColor(ujetStyle, fileName)

                bindDocumentMessage(view, message, message.agentName, isStart, isEnd)
                view
            }
            is GreetingChatMessage -> {
                // Greeting rows skip grouping: they bind no avatar or name, and their timestamp is
                // always shown.
                val view: View = inflateItemView(
                    convertView,
                    R.layout.ujet_view_chat_message_greeting,
                    parent
                )
                val messageView: MarkdownTextView = view.findViewById(R.id.message)
                applyColorFilter(
                    messageView.background,
                    ujetStyle.messageBackground,
                    BlendModeCompat.SRC_IN
                )
                ThemeStyler.applyRemoteMessageTextColor(ujetStyle, messageView)
                ThemeStyler.applyRemoteLinkColor(ujetStyle, messageView)
                // Goes through the same Markdown, template and link handling as the other text
                // bubbles.
                setMarkdownText(messageView, message.text)

                val timestamp: TextView = view.findViewById(R.id.timestamp)
                timestamp.text = DateUtils.formatTime(message.timestamp)
                timestamp.setTextColor(ujetStyle.textTertiaryColor)

                view
            }
            else -> {
                // Text Chat Message
                val text: String = when (message) {
                    is IdentifiedChatMessage -> message.message
                    is ChatEndedMessage -> return bindChatEndedView(message, convertView, parent)
                    is TextChatMessage -> message.message
                    else -> ""
                }
                // Unknown types reach here with empty text and still get a notification row.
                // ChatEndedMessage has already returned its own view from getView.
                createNotificationView(text, convertView, parent)
            }
        }
    }

    /**
     * Builds the end-of-chat row. Its button is hidden for incoming messages and otherwise
     * forwards a press to onChatEnded.
     */
    private fun bindChatEndedView(
        message: ChatEndedMessage,
        convertView: View?,
        parent: ViewGroup
    ): View {
        val view: View = inflateItemView(
            convertView,
            R.layout.ujet_view_chat_ended,
            parent
        )
        val textView: TextView = view.findViewById(R.id.message_text_view)
        textView.setTextColor(ujetStyle.textSecondaryColor)
        textView.text = message.text

        val button: FancyButton = view.findViewById(R.id.chat_ended_button)
        // Visibility is set on every bind because a recycled row may have held an ended message
        // with the other direction.
        button.visibility = if (message.incoming) View.GONE else View.VISIBLE
        ThemeStyler.applyPrimaryButtonStyle(ujetStyle, button)
        // The listener is read at click time, so a listener set after binding still receives the
        // press.
        button.setOnClickListener { listener?.onChatEnded() }
        return view
    }

    /**
     * Resolves name, avatar URL and fallback drawable from the message type, then shows the avatar
     * only when isFirst. A type not listed throws IllegalArgumentException, so any new caller must
     * add its type here. Each type takes its avatar source from a different field;
     * ActionChatMessage uses subtitle and SessionEvent uses senderName.
     */
    private fun bindAgentAvatar(view: View, message: ChatMessage, isFirst: Boolean) {
        // Destructuring follows ChatHeaderConfig's constructor order: name, border color, avatar
        // URL, fallback drawable.
        val (agentName, borderColor, avatarUrl, defaultAvatarDrawable) = when (message) {
            is ActionChatMessage -> ChatHeaderConfig(
                message.title,
                ujetStyle.primaryColor,
                message.subtitle,
                R.drawable.ujet_agent_sample
            )
            is HumanAgentPhotoMessage -> ChatHeaderConfig(
                message.agentName,
                ujetStyle.primaryColor,
                message.avatarUrl,
                R.drawable.ujet_agent_sample
            )
            is DatedItem -> ChatHeaderConfig(
                message.displayName,
                ujetStyle.primaryColor,
                message.avatarUrl,
                R.drawable.ujet_agent_sample
            )
            is SessionEvent -> ChatHeaderConfig(
                message.senderNumber,
                ujetStyle.primaryColor,
                message.senderName,
                R.drawable.ujet_agent_sample
            )
            is VirtualAgentChatMessage -> ChatHeaderConfig(
                message.actionLabel,
                ujetStyle.primaryColor,
                message.action?.avatarUrl,
                R.drawable.ujet_virtual_agent_default
            )
            is PayloadMessage -> ChatHeaderConfig(
                message.label,
                ujetStyle.primaryColor,
                message.payload?.avatarUrl,
                R.drawable.ujet_virtual_agent_default
            )
            is AuthoredFileChatMessage -> ChatHeaderConfig(
                message.authorName,
                ujetStyle.primaryColor,
                message.author?.avatarUrl,
                R.drawable.ujet_virtual_agent_default
            )
            is CallRecord -> ChatHeaderConfig(
                message.agentName,
                ujetStyle.primaryColor,
                message.agent?.avatarUrl,
                R.drawable.ujet_virtual_agent_default
            )
            else -> throw IllegalArgumentException(
                "Invalid message passed into getHeaderConf(): $message"
            )
        }

        // Display avatar
        val avatarBackground: View = view.findViewById(R.id.agent_avatar_background)
        // This view and avatarBackground must exist in every layout passed here; neither lookup is
        // null-checked.
        val avatar: ImageView = view.findViewById(R.id.agent_avatar)
        // Non-first rows collapse both views with GONE instead of keeping an empty avatar slot.
        if (isFirst) {
            avatarBackground.visibility = View.VISIBLE
            avatar.visibility = View.VISIBLE
            // A fully transparent color applied with SRC_IN hides the border background while the
            // view stays laid out.
            val avatarBackgroundColor = if (ujetStyle.attrs.isRemoveAgentIconBorderEnabled) {
                Color.argb(0, 0, 0, 0)
            } else {
                borderColor
            }
            // The filter goes on the background drawable, not the view, so it recolors only the
            // circle behind the avatar.
            avatarBackground.background.colorFilter =
                BlendModeColorFilterCompat.createBlendModeColorFilterCompat(
                    avatarBackgroundColor, BlendModeCompat.SRC_IN
                )
            ThemeStyler.applyBackgroundColorFilter(ujetStyle, avatar)

            avatar.visibility = View.VISIBLE
            val url = avatarUrl
            // A null or empty URL falls through to the default drawable.
            if (!url.isNullOrEmpty()) {
                // Clears the tint a recycled row may still carry from the default-avatar branch,
                // so the loaded photo keeps its own colors.
                avatar.clearColorFilter()
                // Builds the request from the avatar's context when it has one. Otherwise
                // EmptyImageRequest is used.
                val imageLoader = avatar.context?.let {
                    ImageRequestBuilder(it)
                } ?: EmptyImageRequest()
                imageLoader
                    .loadFromPath(url)
                    .placeholder(0)
                    .into(avatar)
            } else {
                // The default drawable is tinted with borderColor, which is the primary color for
                // every listed type. The remove-border setting does not affect this tint.
                avatar.setImageResource(defaultAvatarDrawable)
                avatar.setColorFilter(
                    BlendModeColorFilterCompat.createBlendModeColorFilterCompat(
                        borderColor, BlendModeCompat.SRC_IN
                    )
                )
            }
        } else {
            avatarBackground.visibility = View.GONE
            avatar.visibility = View.GONE
        }

        // The name follows the same isFirst decision as the avatar.
        bindAgentName(view, agentName, isFirst)
    }

    /**
     * Called through ChatMessageListener when messages change. Flags are rebuilt before
     * notifyDataSetChanged so the redraw that follows reads boundaries for the current list.
     */
    override fun refreshItems() {
        computeMessageFlags()
        notifyDataSetChanged()
    }

    /**
     * The author when present, else the payload if it is a Participant2, otherwise null. Messages
     * with a null owner group with each other, because null != null is false.
     */
    private val ChatMessage.owner: Participant2?
        get() = getAuthor() ?: getPayload() as? Participant2

    // A new group starts after more than 3 minutes or when the owner changes
    private fun shouldStartGroup(
        message: ChatMessage,
        previousTimestamp: Long,
        previousOwner: Participant2?
    ): Boolean {
        // 180000 ms is three minutes. previousTimestamp is the time of the group's first message,
        // not of the previous row, so a group spans at most three minutes from its start. With a
        // start at t, same-owner messages at t+60000, t+120000 and t+170000 join the group, and
        // one at t+181000 opens a new group. A gap of exactly 180000 does not.
        return message.timestamp.time - previousTimestamp > 180000L ||
            message.owner != previousOwner
    }

    /**
     * Walks the list once. A row gets START when it opens a group, and END when it is the last row
     * or the next row would open a group. Example: A at t, B at t+60000 and C at t+200000, all
     * from the same owner, give A {START}, B {END} and C {START, END}.
     */
    private fun computeMessageFlags() {
        messageFlags.clear()

        val count = messages?.count ?: 0
        // Starting from 0 and null makes the first message open a group whenever its timestamp
        // exceeds 180000 ms or its owner is non-null.
        var lastTimestamp = 0L
        var lastOwner: Participant2? = null

        for (position in 0 until count) {
            // A fresh set per position, so no flags carry over from an earlier row.
            val flags = EnumSet.noneOf(Boundary::class.java)
            // A null message skips its position without storing flags and leaves the running group
            // state unchanged; getView then draws it as a one-row group.
            val message = messages?.getMessage(position) ?: continue
            if (shouldStartGroup(message, lastTimestamp, lastOwner)) {
                flags.add(Boundary.START)
                // Only a message that opens a group moves the reference time and owner.
                lastTimestamp = message.timestamp.time
                lastOwner = message.owner
            }
            // The last position always ends its group.
            if (position == count - 1) {
                flags.add(Boundary.END)
            } else {
                // Looks ahead: this row ends the group if the next message would open one, judged
                // against the group's start time and this message's owner. That owner always
                // equals lastOwner at this point. A null next message also skips storing this
                // position's flags.
                val nextMessage = messages?.getMessage(position + 1) ?: continue
                if (shouldStartGroup(nextMessage, lastTimestamp, message.owner)) {
                    flags.add(Boundary.END)
                }
            }
            messageFlags[position] = flags
        }
    }

    /**
     * Shows the name only on a group's first row, and only when messages reports hasMore() as
     * false. While more may load, or with no messages, the view is INVISIBLE and keeps its space.
     * Other rows remove it with GONE. Text and color are set only in the visible branch, and
     * layouts without an agent_name view are skipped by the safe call.
     */
    private fun bindAgentName(view: View, name: String?, isFirst: Boolean) {
        view.findViewById<TextView>(R.id.agent_name)?.apply {
            visibility = if (isFirst) {
                // When messages is null, null == false is false, so the name stays INVISIBLE.
                if (messages?.hasMore() == false) {
                    setTextColor(ujetStyle.textSecondaryColor)
                    text = name
                    View.VISIBLE
                } else {
                    View.INVISIBLE
                }
            } else {
                View.GONE
            }
        }
    }

    /**
     * Every layout passed here must contain a timestamp view; the lookup is not null-checked. Rows
     * that are not last collapse the timestamp with GONE.
     */
    private fun bindTimestamp(view: View, message: ChatMessage, isLast: Boolean) {
        view.findViewById<TextView>(R.id.timestamp).apply {
            if (isLast) {
                visibility = View.VISIBLE
                text = DateUtils.formatTime(message.timestamp)
                setTextColor(ujetStyle.textTertiaryColor)
            } else {
                visibility = View.GONE
            }
        }
    }

    private fun bindResendButton(
        message: BaseChatMessage,
        sendFailedView: ImageButton,
        resendMessageView: TextView
    ) {
        // && binds tighter than ||, so the test reads Failed || (Sending && resendEnabled ==
        // false). A Sending message with resendEnabled null or true keeps its controls hidden;
        // with false, they show.
        if (message.status == MessageStatus.Failed || message.status == MessageStatus.Sending &&
            resendEnabled == false
        ) {
            // Binding changes the message: a Sending message shown while resending is off is
            // marked Failed here.
            message.status = MessageStatus.Failed
            sendFailedView.visibility = View.VISIBLE
            resendMessageView.visibility = View.VISIBLE
            // The resend icon is set on every bind so a recycled row always shows it.
            sendFailedView.setImageResource(R.drawable.ujet_ic_resend)

            // resendEnabled is checked at click time, not bind time, so a button bound while
            // resend was off starts working once the field becomes true.
            sendFailedView.setOnClickListener { view ->
                // check if it is resendable
                listener?.takeIf { resendEnabled == true }?.run {
                    sendFailedView.visibility = View.GONE
                    resendMessageView.visibility = View.GONE
                    // The status becomes Resent before the callback, and the controls are hidden
                    // first, so the row no longer offers a second resend.
                    message.status = MessageStatus.Resent
                    onResendMessage(message)
                }
            }
        } else {
            // Covers every other status, including Resent and Sending while resend is not
            // disabled.
            sendFailedView.visibility = View.GONE
            resendMessageView.visibility = View.GONE
        }
    }

    /**
     * Binds chunk of text to display message. This view is text message related with quick reply
     * buttons.
     */
    private fun createQuickReplyView(
        message: VirtualAgentChatMessage,
        convertView: View?,
        parent: ViewGroup,
        isFirst: Boolean,
        isLast: Boolean
    ): View {
        // Read from the style options; a null options object counts as not INDIVIDUAL and selects
        // the grouped layout.
        val buttonsStyle = ujetStyle.attrs.ujetStylesOptions?.chatQuickReplyButtonsStyle
        // The layout is chosen only when inflating. A recycled convertView keeps whichever pill
        // layout it was first inflated with.
        val view: View = inflateItemView(
            convertView,
            if (buttonsStyle == QuickReplyButtonsStyle.INDIVIDUAL) {
                R.layout.ujet_view_chat_message_virtual_agent_individual_pills
            } else {
                R.layout.ujet_view_chat_message_virtual_agent_grouped_pills
            },
            parent
        )
        bindAgentAvatar(view, message, isFirst)
        val messageContainer: View = view.findViewById(R.id.message_container)
        applyColorFilter(
            messageContainer.background,
            ujetStyle.chatMessageSurface,
            BlendModeCompat.SRC_IN
        )

        // The message bubble takes the border color inside the surface-colored container.
        val messageView: MarkdownTextView = view.findViewById(R.id.message)
        applyColorFilter(
            messageView.background,
            ujetStyle.remoteAgentBorder,
            BlendModeCompat.SRC_IN
        )
        ThemeStyler.applyRemoteMessageTextColor(ujetStyle, messageView)
        ThemeStyler.applyRemoteLinkColor(ujetStyle, messageView)
        setMarkdownText(messageView, message.content ?: "")

        // Null or empty content hides the whole bubble, so only the buttons remain.
        messageContainer.visibility = if (message.content.isNullOrEmpty()) {
            View.GONE
        } else {
            View.VISIBLE
        }

        // Applies the group's last-row rule to this row's timestamp.
        bindTimestamp(view, message, isLast)

        val quickReplyListView = view.findViewById<View>(R.id.quick_reply_list)
        // The list and all five slots are hidden first so a recycled row never shows buttons from
        // an earlier message.
        quickReplyListView.visibility = View.GONE
        for (buttonId in inlineButtonIds) {
            view.findViewById<View>(buttonId).visibility = View.GONE
        }
        // Buttons show only for a QuickReplyChatMessage whose visible flag is true. Other messages
        // keep every slot hidden.
        if (message is QuickReplyChatMessage && message.visible) {
            // take(5) matches the five IDs in inlineButtonIds, so index i is always valid. With no
            // attachments, the list stays GONE.
            message.attachments.take(5).forEachIndexed { i, inlineButton ->
                quickReplyListView.visibility = View.VISIBLE
                val button: MaterialButton = view.findViewById(inlineButtonIds[i])
                button.visibility = View.VISIBLE
                // The individual style reads each look from theme attributes, falling back to
                // color and dimension resources. The button's parent must be a LinearLayout, since
                // it is cast to set the alignment, which defaults to LEFT.
                if (ujetStyle.attrs.ujetStylesOptions?.chatQuickReplyButtonsStyle ==
                    QuickReplyButtonsStyle.INDIVIDUAL
                ) {
                    (button.parent as LinearLayout).gravity =
                        ujetStyle.activeAttributes.getInt(
                            R.styleable.UjetAttrs_ujet_chatQuickReplyButtonAlignment,
                            Gravity.LEFT
                        )
                    // The typeface name may be missing; it is passed on together with a null third
                    // argument.
                    val typeFaceName = ujetStyle.activeAttributes.getString(
                        R.styleable.UjetAttrs_ujet_chatQuickReplyButtonTypeFace
                    )
                    button.typeface = UiUtils.loadTypeface(
                        ujetStyle.context,
                        typeFaceName,
                        null
                    )

                    // ColorStateList uses the first spec that matches. The empty spec matches
                    // every state, so the pressed spec must come before it.
                    val states =
                        arrayOf(intArrayOf(android.R.attr.state_pressed), intArrayOf())
                    // Pressed and normal text colors each pick a dark or light attribute and share
                    // the same fallback color.
                    val textColors = intArrayOf(
                        ujetStyle.activeAttributes.getColor(
                            if (ujetStyle.isDarkMode) {
                                R.styleable.UjetAttrs_ujet_colorChatQuickReplyButtonPressedTextDark
                            } else {
                                R.styleable.UjetAttrs_ujet_colorChatQuickReplyButtonPressedText
                            },
                            UiUtils.getColorCompat(
                                ujetStyle.context,
                                R.color.ujet_chat_quick_reply_buttons_text_color
                            )
                        ),
                        ujetStyle.activeAttributes.getColor(
                            if (ujetStyle.isDarkMode) {
                                R.styleable.UjetAttrs_ujet_colorChatQuickReplyButtonTextDark
                            } else {
                                R.styleable.UjetAttrs_ujet_colorChatQuickReplyButtonText
                            },
                            UiUtils.getColorCompat(
                                ujetStyle.context,
                                R.color.ujet_chat_quick_reply_buttons_text_color
                            )
                        )
                    )
                    val colorStateList = ColorStateList(states, textColors)
                    button.setTextColor(colorStateList)

                    // The background picks a dark or light attribute, falling back to the
                    // quick-reply background color.
                    button.setBackgroundColor(
                        ujetStyle.activeAttributes.getColor(
                            if (ujetStyle.isDarkMode) {
                                R.styleable.UjetAttrs_ujet_colorChatQuickReplyButtonBackgroundDark
                            } else {
                                R.styleable.UjetAttrs_ujet_colorChatQuickReplyButtonBackground
                            },
                            UiUtils.getColorCompat(
                                ujetStyle.context,
                                R.color.ujet_chat_quick_reply_buttons_background_color
                            )
                        )
                    )
                    // The default stroke is 1dp converted to pixels and truncated by toInt: 2 px
                    // at density 2.0, 1 px at density 1.5.
                    button.strokeWidth =
                        ujetStyle.activeAttributes.getDimensionPixelSize(
                            R.styleable.UjetAttrs_ujet_chatQuickReplyButtonStrokeWidth,
                            TypedValue.applyDimension(
                                TypedValue.COMPLEX_UNIT_DIP,
                                1f,
                                ujetStyle.context.resources.displayMetrics
                            ).toInt()
                        )
                    // The corner radius falls back to the quick-reply corner-radius dimension.
                    button.cornerRadius = ujetStyle.activeAttributes.getDimensionPixelSize(
                        R.styleable.UjetAttrs_ujet_chatQuickReplyButtonCornerRadius,
                        ujetStyle.context.resources.getDimensionPixelSize(
                            R.dimen.ujet_chat_quick_reply_buttons_corner_radius
                        )
                    )
                    // Only buttons after the first get a top margin, which spaces them from the
                    // one above. The first button's margins are never set here.
                    if (i > 0) {
                        val verticalMargin =
                            ujetStyle.activeAttributes.getDimensionPixelSize(
                                R.styleable.UjetAttrs_ujet_chatQuickReplyButtonVerticalMargin,
                                ujetStyle.context.resources.getDimensionPixelSize(
                                    R.dimen.ujet_chat_quick_reply_buttons_vertical_margin
                                )
                            )
                        (button.layoutParams as LinearLayout.LayoutParams).setMargins(
                            0,
                            verticalMargin,
                            0,
                            0
                        )
                    }

                    // The same stroke color is used whether pressed or not.
                    val strokeColors = intArrayOf(
                        ujetStyle.quickReplyStroke, ujetStyle.quickReplyStroke
                    )
                    button.strokeColor = ColorStateList(states, strokeColors)
                    // The ripple takes the pressed-background attribute, so a press shows that
                    // color.
                    button.rippleColor =
                        ColorStateList.valueOf(
                            ujetStyle.activeAttributes.getColor(
                                if (ujetStyle.isDarkMode) {
                                    R.styleable.UjetAttrs_ujet_colorChatQuickReplyButtonPressedBackgroundDark
                                } else {
                                    R.styleable.UjetAttrs_ujet_colorChatQuickReplyButtonPressedBackground
                                },
                                UiUtils.getColorCompat(
                                    ujetStyle.context,
                                    R.color.ujet_chat_quick_reply_buttons_background_color
                                )
                            )
                        )
                    // Arguments are left, top, right, bottom: horizontal padding on the sides,
                    // vertical padding top and bottom.
                    button.setPadding(
                        ujetStyle.activeAttributes.getDimensionPixelSize(
                            R.styleable.UjetAttrs_ujet_chatQuickReplyButtonHorizontalPadding,
                            ujetStyle.context.resources.getDimensionPixelSize(
                                R.dimen.ujet_chat_quick_reply_buttons_horizontal_padding
                            )
                        ),
                        ujetStyle.activeAttributes.getDimensionPixelSize(
                            R.styleable.UjetAttrs_ujet_chatQuickReplyButtonVerticalPadding,
                            ujetStyle.context.resources.getDimensionPixelSize(
                                R.dimen.ujet_chat_quick_reply_buttons_vertical_padding
                            )
                        ),
                        ujetStyle.activeAttributes.getDimensionPixelSize(
                            R.styleable.UjetAttrs_ujet_chatQuickReplyButtonHorizontalPadding,
                            ujetStyle.context.resources.getDimensionPixelSize(
                                R.dimen.ujet_chat_quick_reply_buttons_horizontal_padding
                            )
                        ),
                        ujetStyle.activeAttributes.getDimensionPixelSize(
                            R.styleable.UjetAttrs_ujet_chatQuickReplyButtonVerticalPadding,
                            ujetStyle.context.resources.getDimensionPixelSize(
                                R.dimen.ujet_chat_quick_reply_buttons_vertical_padding
                            )
                        )
                    )
                } else {
                    // The grouped style leaves all button styling to ThemeStyler.
                    ThemeStyler.applyMaterialButtonStyle(ujetStyle, button)
                }

                // Each button shows its attachment's name and reports that attachment when tapped.
                button.text = inlineButton.name
                button.setOnClickListener { onInlineButtonClick(message, inlineButton, it) }
            }
        }
        return view
    }

    /**
     * Forwards a quick-reply tap to the listener. The cast to AbstractMessage throws
     * ClassCastException for a message that is not one.
     */
    private fun onInlineButtonClick(
        message: VirtualAgentChatMessage,
        inlineButton: NamedBase,
        view: View?
    ) {
        listener?.onInlineButtonSelected(message as AbstractMessage, inlineButton)
    }

    /**
     * Creates notification chat view
     */
    private fun createNotificationView(text: String, convertView: View?, parent: ViewGroup): View {
        // Used for unrecognized message types and plain text notices.
        val view: View = inflateItemView(
            convertView,
            R.layout.ujet_view_chat_message_notification,
            parent
        )
        val messageView: TextView = view.findViewById(R.id.message)
        messageView.setTextColor(ujetStyle.textSecondaryColor)
        messageView.setLinkTextColor(ujetStyle.textSecondaryColor)
        // The text is parsed as HTML in legacy mode, so tags render instead of showing. Empty text
        // gives an empty row.
        messageView.text = HtmlCompat.fromHtml(text, HtmlCompat.FROM_HTML_MODE_LEGACY)
        return view
    }

    /**
     * Reuses convertView whenever it is present and inflates otherwise. parent supplies layout
     * params while attachToRoot is false, because ListView attaches rows itself.
     */
    private fun inflateItemView(
        convertView: View?,
        @LayoutRes layout: Int,
        parent: ViewGroup?
    ): View =
        convertView ?: LayoutInflater.from(context).inflate(
            layout, parent, false
        )

    /**
     * Renders the HTML from Markdown unless Markdown changed nothing or the text looks like
     * template syntax. Those two cases go to template-link, detected-link or plain-text handling.
     */
    private fun setMarkdownText(messageView: MarkdownTextView, text: String) {
        // Text with template syntax ({{ ... | ... }}) is not rendered as Markdown
        val parsed: String = UjetMarkdown.markdownToHtml(text)
        // If Markdown conversion returns the input unchanged, the text is treated as plain and
        // goes to the link handling below.
        if (parsed != text) {
            // indexOf finds only the first occurrence of each marker.
            val openIndex = text.indexOf("{{")
            val closeIndex = text.indexOf("}}")
            val pipeIndex = text.indexOf(" | ")
            // Requires a "{{", then " | ", then "}}" in that order. "{{a | b}}" gives open 0, pipe
            // 3, close 7, so it counts as template text and skips HTML. "**a** {{b}}" has no " |
            // ", so it is rendered as HTML.
            val isRubyText = openIndex != -1 &&
                pipeIndex != -1 &&
                closeIndex != -1 &&
                openIndex < pipeIndex &&
                pipeIndex < closeIndex
            if (!isRubyText) {
                messageView.setHtml(parsed)
                return
            }
        }

        // Templated links are formatted into clickable text
        val linkUrlSwapper = LinkTextUtils.formatter
        // hasLinkTemplate decides whether the formatter rewrites the text before display.
        if (linkUrlSwapper.hasLinkTemplate(text)) {
            messageView.text = linkUrlSwapper.format(
                text,
                context.applicationContext,
                null
            )
            // Makes the view clickable so it takes taps on the formatted text.
            messageView.isClickable = true
        } else if (LinkDetector.containsLink(text)) {
            // Text with a detected link but no link template is linkified in place.
            TextLinkifier.linkify(messageView, text, null)
        } else {
            // Otherwise the text is set unchanged.
            messageView.text = text
        }
    }

    /**
     * Matches getItem's bound, so no position past the count is requested.
     */
    override fun getCount(): Int {
        return messages?.count ?: 0
    }

    // Must add at least 1 to the independent message types. All unsupported messages should use the
    // value messageTypeIndex.size.
    override fun getViewTypeCount(): Int {
        // Because three classes share index 5, size exceeds the highest index, 13. With the 16
        // listed keys, the fallback type is 16 and the count is 17, leaving 14 and 15 unused.
        return messageTypeIndex.size + 1
    }

    override fun getItemViewType(position: Int): Int {
        // A missing item gets the fallback type.
        val message = getItem(position) ?: return messageTypeIndex.size
        // Exact-class lookup: a subclass of a listed class gets the fallback type.
        return messageTypeIndex[message::class] ?: messageTypeIndex.size
    }

    /**
     * Shared by every document row. It sets the file name, type icon, timestamp and agent name,
     * and makes the container open the file.
     */
    private fun bindDocumentMessage(
        view: View,
        message: MediaMessage,
        agentName: String?,
        isFirst: Boolean,
        isLast: Boolean
    ) {
        val documentContainer: View = view.findViewById(R.id.document_container)
        // A new click listener replaces any listener left from a recycled row.
        documentContainer.setOnClickListener { openDocument(message, it) }

        val fileName: TextView = view.findViewById(R.id.file_name)
        fileName.text = message.mediaFile.filename

        bindTimestamp(view, message, isLast)
        val fileIcon: ImageView = view.findViewById(R.id.file_icon)
        // File types without their own icon use the generic one.
        fileIcon.setImageResource(
            when (message.mediaFile.type) {
                MediaFile.FileType.Audio -> R.drawable.ujet_file_audio
                MediaFile.FileType.Doc -> R.drawable.ujet_file_doc
                MediaFile.FileType.Excel -> R.drawable.ujet_file_excel
                MediaFile.FileType.PDF -> R.drawable.ujet_file_pdf
                MediaFile.FileType.PPT -> R.drawable.ujet_file_ppt
                MediaFile.FileType.Video -> R.drawable.ujet_file_video
                else -> R.drawable.ujet_file_generic
            }
        )
        bindAgentName(view, agentName, isFirst)
    }

    /**
     * Opens the file's URL with ACTION_VIEW. Any exception, such as having no app for the URL, is
     * logged and swallowed, so tapping a document cannot crash the list.
     */
    private fun openDocument(message: MediaMessage, view: View?) {
        val url = message.mediaFile.url
        try {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            context.startActivity(intent)
        } catch (e: Exception) {
            Logger.error(e, "%s", e.message)
        }
    }

    /**
     * Applies the color filter through the Drawable extension.
     */
    private fun applyColorFilter(drawable: Drawable, @ColorInt color: Int, blendMode: BlendModeCompat) {
        drawable.applyColorFilter(color, blendMode)
    }

    /**
     * Loads a local path or URL into the view, with rounded corners when cornerRadius is above 0.
     */
    private fun loadImage(imageView: ImageView, path: String?, cornerRadius: Int) {
        // Loads the path or URL into the view. The outline settings below are applied on every
        // call whatever the radius.
        imageView.loadImage(path, 0)
        // Clipping and provider are both reset on every call, so a recycled view never keeps an
        // earlier row's rounding.
        imageView.clipToOutline = cornerRadius > 0
        // The outline fills the view's current size. A 200x100 view with radius 16 is clipped to a
        // 200x100 rectangle with 16-pixel corners.
        imageView.outlineProvider = if (cornerRadius > 0) object : ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline) {
                outline.setRoundRect(0, 0, view.width, view.height, cornerRadius.toFloat())
            }
        } else ViewOutlineProvider.BACKGROUND
    }
}
