package co.lorbemex.android

/**
 * Logger that discards every message.
 */
class NoOpLogger {
    /**
     * The body is empty, and the tag and message are never read.
     */
    fun log(tag: String, message: String) {}

    companion object {
        fun log(message: String) = NoOpLogger().log("", message)
    }
}
