/*
 * Logs a warning with the chat id when the escalation request fails or returns no body; a non-null
 * body is accepted without any further action.
 */
package co.lorbemex.android

import co.lorbemex.android.data.model.Chat

class ChatEscalationCallback(private val chat: Chat) : ApiCallback<Escalation> {

    override fun onResponse(httpRequest: HttpRequest, response: HttpResponse<Escalation>) {
        val escalation = response.body
        if (escalation == null) {
            Logger.warning("Failed to escalate chat %d", chat.id)
            return
        }
    }

    override fun onFailure(httpRequest: HttpRequest, throwable: Throwable) {
        Logger.warning(throwable, "Failed to escalate chat %d", chat.id)
    }
}
