// Stand-in for Zendesk's zendesk.chat.Chat (the Zendesk SDK is not served here): keeps the chat
// account key it is initialized with.
package zendesk.chat

import android.content.Context

enum class Chat {
    INSTANCE;

    var accountKey: String? = null
        private set

    fun init(context: Context, accountKey: String) {
        this.accountKey = accountKey
    }
}
