package helpers

import co.lorbemex.android.AudibleMessagesRepository

/**
 * The support SDK's audible messages, as the app's sign-out sees them.
 */
object AudibleMessagesManager {
    @JvmStatic
    fun getInstance(): AudibleMessagesRepository? = AudibleMessagesRepository.instance?.get()

    @JvmStatic
    fun reset() {
        AudibleMessagesRepository.instance = null
    }
}
