package com.mitavik.android.client

/**
 * Which chat the More menu offers; the names are the values of the CHAT_FEATURE config string.
 */
enum class ChatSupportFeature {
    off,
    zendesk,
    ujet
}
