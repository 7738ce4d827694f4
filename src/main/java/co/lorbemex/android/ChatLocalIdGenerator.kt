package co.lorbemex.android

import java.util.concurrent.atomic.AtomicInteger

/**
 * Hands out the local ids of a chat's messages; one counter for the chat service's lifetime.
 */
class ChatLocalIdGenerator {
    val counter = AtomicInteger()
}
