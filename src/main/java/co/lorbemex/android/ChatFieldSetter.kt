/*
 * Function object that writes each state string it receives into the chat service's chatState
 * value.
 */
package co.lorbemex.android

import co.lorbemex.android.service.UjetChatService

internal class ChatFieldSetter(private val service: UjetChatService) :
    (String) -> Unit {

    override fun invoke(state: String) {
        service.chatState.value = state
    }
}
