package co.lorbemex.android

import java.util.concurrent.atomic.AtomicInteger

/**
 * Local ids of chat messages; incrementAndGet gives 1 first.
 */
class ChatLocalIdGenerator {
    val counter = AtomicInteger()
}
