// Stand-in for the Twilio Conversations SDK's Kotlin MessageBuilder: sets the body of a prepared
// message and builds it.
package com.twilio.conversations.extensions

import com.twilio.conversations.Conversation

class MessageBuilder(private val builder: Conversation.MessageBuilder) {
    var body: String? = null

    fun build(): Conversation.UnsentMessage = builder.setBody(body).build()
}
