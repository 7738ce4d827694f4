package co.lorbemex.android

/**
 * Logger that discards every message.
 */
class Logger2 {
    /**
     * The body is empty, and the tag and message are never read.
     */
    fun log(tag: String, message: String) {}

    companion object {
        fun log(message: String) = Logger2().log("", message)
    }
}
