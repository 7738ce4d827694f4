// Stand-in for the Twilio Conversations SDK's Message: one message of a conversation.
package com.twilio.conversations

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * Holds only these six fields. The SDK's Message has more, such as attributes.
 */
class Message internal constructor(
    val sid: String,
    val conversationSid: String,
    val author: String,
    val body: String?,
    val messageIndex: Long,
    val dateCreatedAsDate: Date
) {
    enum class UpdateReason { BODY, ATTRIBUTES, DELIVERY_RECEIPT }

    val dateCreated: String
        get() = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US)
            .apply { timeZone = TimeZone.getTimeZone("UTC") }.format(dateCreatedAsDate)
}
